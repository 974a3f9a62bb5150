package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    /**
     * attr definitions.
     */
    public static final class attr {
        private attr() {
        }

        public static int ambientEnabled = 0x7f030029;

        public static int backgroundColor = 0x7f030033;

        public static int cameraBearing = 0x7f030047;

        public static int cameraMaxZoomPreference = 0x7f030048;

        public static int cameraMinZoomPreference = 0x7f030049;

        public static int cameraTargetLat = 0x7f03004a;

        public static int cameraTargetLng = 0x7f03004b;

        public static int cameraTilt = 0x7f03004c;

        public static int cameraZoom = 0x7f03004d;

        public static int latLngBoundsNorthEastLatitude = 0x7f03009d;

        public static int latLngBoundsNorthEastLongitude = 0x7f03009e;

        public static int latLngBoundsSouthWestLatitude = 0x7f03009f;

        public static int latLngBoundsSouthWestLongitude = 0x7f0300a0;

        public static int liteMode = 0x7f0300b4;

        public static int mapColorScheme = 0x7f0300b7;

        public static int mapId = 0x7f0300b8;

        public static int mapType = 0x7f0300b9;

        public static int uiCompass = 0x7f03011b;

        public static int uiMapToolbar = 0x7f03011c;

        public static int uiRotateGestures = 0x7f03011d;

        public static int uiScrollGestures = 0x7f03011e;

        public static int uiScrollGesturesDuringRotateOrZoom = 0x7f03011f;

        public static int uiTiltGestures = 0x7f030120;

        public static int uiZoomControls = 0x7f030121;

        public static int uiZoomGestures = 0x7f030122;

        public static int useViewLifecycle = 0x7f030123;

        public static int zOrderOnTop = 0x7f030130;
    }

    /**
     * id definitions.
     */
    public static final class id {
        private id() {
        }

        public static int dark = 0x7f08005e;

        public static int follow_system = 0x7f080072;

        public static int hybrid = 0x7f08007b;

        public static int light = 0x7f080087;

        public static int none = 0x7f080095;

        public static int normal = 0x7f080096;

        public static int satellite = 0x7f0800b0;

        public static int terrain = 0x7f0800e0;
    }

    /**
     * styleable definitions.
     */
    public static final class styleable {
        private styleable() {
        }

        public static int[] MapAttrs = { 0x7f030029, 0x7f030033, 0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a, 0x7f03004b, 0x7f03004c, 0x7f03004d, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0, 0x7f0300b4, 0x7f0300b7, 0x7f0300b8, 0x7f0300b9, 0x7f03011b, 0x7f03011c, 0x7f03011d, 0x7f03011e, 0x7f03011f, 0x7f030120, 0x7f030121, 0x7f030122, 0x7f030123, 0x7f030130 };

        public static int MapAttrs_ambientEnabled = 0;

        public static int MapAttrs_backgroundColor = 0x00000001;

        public static int MapAttrs_cameraBearing = 0x00000002;

        public static int MapAttrs_cameraMaxZoomPreference = 0x00000003;

        public static int MapAttrs_cameraMinZoomPreference = 0x00000004;

        public static int MapAttrs_cameraTargetLat = 0x00000005;

        public static int MapAttrs_cameraTargetLng = 0x00000006;

        public static int MapAttrs_cameraTilt = 0x00000007;

        public static int MapAttrs_cameraZoom = 0x00000008;

        public static int MapAttrs_latLngBoundsNorthEastLatitude = 0x00000009;

        public static int MapAttrs_latLngBoundsNorthEastLongitude = 0x0000000a;

        public static int MapAttrs_latLngBoundsSouthWestLatitude = 0x0000000b;

        public static int MapAttrs_latLngBoundsSouthWestLongitude = 0x0000000c;

        public static int MapAttrs_liteMode = 0x0000000d;

        public static int MapAttrs_mapColorScheme = 0x0000000e;

        public static int MapAttrs_mapId = 0x0000000f;

        public static int MapAttrs_mapType = 0x00000010;

        public static int MapAttrs_uiCompass = 0x00000011;

        public static int MapAttrs_uiMapToolbar = 0x00000012;

        public static int MapAttrs_uiRotateGestures = 0x00000013;

        public static int MapAttrs_uiScrollGestures = 0x00000014;

        public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 0x00000015;

        public static int MapAttrs_uiTiltGestures = 0x00000016;

        public static int MapAttrs_uiZoomControls = 0x00000017;

        public static int MapAttrs_uiZoomGestures = 0x00000018;

        public static int MapAttrs_useViewLifecycle = 0x00000019;

        public static int MapAttrs_zOrderOnTop = 0x0000001a;
    }
}
