// Stand-in for the sign-in SDK's platform enum.
package com.tencent.msdk.consts;

public enum EPlatform {
    ePlatform_None(0);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
