package com.qw.soul;

public final class R {
    private R() {
    }

    /**
     * 字符串.
     */
    public static final class string {
        public static final int permission_calender = 2131492932;

        public static final int permission_call = 2131492933;

        public static final int permission_camera = 2131492934;

        public static final int permission_contact = 2131492935;

        public static final int permission_jump_failed = 2131492936;

        public static final int permission_location = 2131492937;

        public static final int permission_microphone = 2131492938;

        public static final int permission_phone_status = 2131492939;

        public static final int permission_sensor = 2131492940;

        public static final int permission_sms = 2131492941;

        public static final int permission_storage = 2131492942;

        public static final int permission_undefined = 2131492943;

        private string() {
        }
    }
}
