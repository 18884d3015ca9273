package com.to.plane.resources;

public final class R {
    private R() {}

    public static final class xml {
        public static final int file_paths = 2131689472;
        public static final int provider_paths = 2131689473;

        private xml() {}
    }
}
