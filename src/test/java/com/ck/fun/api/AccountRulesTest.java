/*
 * Checks account rules. These cover the default post fields and sign for a signed-in user, and the
 * server's refusal once the saved token is wrong. They also cover the default avatar table and
 * Preferences refusing to keep a user without token and uid.
 */
package com.ck.fun.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.ck.fun.ServerTestBase;
import com.ck.fun.data.Result;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.RandomAvatarSource;
import com.ralnevio.kzduanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends ServerTestBase {

    @Test
    public void userCallsCarryTheSignedDefaultsAndAWrongTokenFails() throws Exception {
        UserInfo info = signIn();
        // The time and the sign made for that same time go in together, so the map's time and sign
        // agree.
        Map<String, String> p = BaseApi.genDefaultPostParam(info, 1420000000L, BaseApi.sign(info, 1420000000L));
        assertEquals(info.uid, p.get("uid"));
        assertEquals(info.token, p.get("token"));
        assertEquals("0", p.get("utype"));
        assertEquals("1420000000", p.get("time"));
        // the same sign as the login call writes out for a local user
        assertEquals(BaseApi.toMd5("0" + 1420000000L + "SIGN_KEY_PLACEHOLDER"), p.get("sign"));
        // The sign depends on the time: 1420000001 gives a different value than 1420000000.
        assertNotEquals(p.get("sign"), BaseApi.sign(info, 1420000001L));

        // Only the saved token is changed, and the user is saved again before the call, so the
        // server answers with a failure carrying its expired-login message.
        info.token = "stale";
        Preferences.saveUserInfo(info);
        // A one-element array lets the anonymous listener hand the reply out; idleUntil polls it
        // until the response arrives.
        Result[] reply = new Result[1];
        new ProfileApi().modifyNickName("谁", new BaseApi.SimpleResponseListener<Result>() {
            @Override
            public void onResponse(Result response) {
                reply[0] = response;
            }
        });
        idleUntil(() -> reply[0] != null);
        assertFalse(reply[0].isSuccess());
        assertEquals("登录已失效", reply[0].info);
    }

    @Test
    public void defaultAvatarsShowInTheDialogsOrder() {
        RandomAvatarSource source = new RandomAvatarSource();
        assertEquals(R.drawable.ic_avatar_01, source.getSource4Indxe(0));
        assertEquals(R.drawable.ic_avatar_06, source.getSource4Indxe(5));
        assertEquals(R.drawable.ic_default_avatar, source.getSource4Indxe(-1));
        assertEquals(R.drawable.ic_default_avatar, source.getSource4Indxe(6));
        android.util.Pair<Integer, Integer> random = source.getRandomAvatarId();
        // Whatever slot is drawn, its id must equal the lookup by that slot, which ties the two
        // methods to the same table.
        assertEquals(source.getSource4Indxe(random.first), (int) random.second);
    }

    @Test
    public void aSavedUserNeedsALoginTypeAndAToken() {
        UserInfo info = new UserInfo();
        info.nickName = "无票据";
        info.loginType = "0";
        Preferences.saveUserInfo(info);
        // Without token and uid the save does not take, so reading back gives null.
        assertNull(Preferences.getUserInfo());
        info.token = "t";
        info.uid = "7";
        Preferences.saveUserInfo(info);
        // Once token and uid are set, the same user is kept and read back with its fields.
        assertEquals("无票据", Preferences.getUserInfo().nickName);
        assertEquals("7", Preferences.getUserInfo().uid);
    }
}
