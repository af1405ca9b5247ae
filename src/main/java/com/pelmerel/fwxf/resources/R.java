package com.pelmerel.fwxf.resources;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int splash = 0x7f060098;
        public static final int white = 0x7f06009b;
    }

    public static final class xml {

        private xml() {
        }

        public static final int provider_paths = 0x7f0f0000;
    }
}
