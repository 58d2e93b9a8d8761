/*
 * Maps avatar slots 0 to 5 to six drawable ids in a fixed array. The random pick returns both the
 * slot and its id, so a caller can store the small slot and later turn it back into the id with
 * getSource4Indxe.
 */
package com.ck.fun.util;

import android.util.Pair;

import com.ralnevio.kzduanzi.R;

import java.util.Random;

/**
 * 六个默认头像：下标 0 到 5 依次对应 ic_avatar_01 到 ic_avatar_06
 */
public class RandomAvatarSource {
    private static final int[] SOURCES = { R.drawable.ic_avatar_01, R.drawable.ic_avatar_02, R.drawable.ic_avatar_03,
            R.drawable.ic_avatar_04, R.drawable.ic_avatar_05, R.drawable.ic_avatar_06 };
    private final Random mRandom = new Random();

    /**
     * @return 下标对应的头像，越界时为默认头像
     */
    public int getSource4Indxe(int index) {
        return index >= 0 && index < SOURCES.length ? SOURCES[index] : R.drawable.ic_default_avatar;
    }

    /**
     * @return 随机的默认头像：first 为下标，second 为资源 id
     */
    public Pair<Integer, Integer> getRandomAvatarId() {
        // nextInt(6) yields 0 to 5, so the array lookup below can never go out of range.
        int index = mRandom.nextInt(SOURCES.length);
        return new Pair<Integer, Integer>(index, SOURCES[index]);
    }
}
