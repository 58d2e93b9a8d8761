/*
 * Enumerates joke kinds; their ordinals run 0 to 2 in declaration order.
 */
package com.ck.fun.data;

public enum FunnyType {
    FEATURED, // 专辑图片，可以有简单的标题
    TEXT, // 明文笑话，只显示文字
    IMAGE, // 图片笑话，普通图片
}
