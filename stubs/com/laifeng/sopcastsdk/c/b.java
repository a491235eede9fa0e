/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the camera configuration and its builder. Only the
 * facing is used; orientation, frame rate, preview size and focus mode are accepted.
 */
package com.laifeng.sopcastsdk.c;

public class b {

    /** Camera facing. */
    public enum b_2 { BACK, FRONT }

    /** Focus mode. */
    public enum c { AUTO }

    /** Orientation. */
    public enum d { LANDSCAPE }

    public final b_2 facing;

    private b(b_2 facing) {
        this.facing = facing;
    }

    public static class a_2 {
        private b_2 facing = b_2.BACK;

        public a_2 a(d orientation) {
            return this;
        }

        public a_2 a(int fps) {
            return this;
        }

        public a_2 a(int width, int height) {
            return this;
        }

        public a_2 a(c focusMode) {
            return this;
        }

        public a_2 a(b_2 facing) {
            this.facing = facing;
            return this;
        }

        public b a() {
            return new b(facing);
        }
    }
}
