// Stand-in for the AdPie SDK's native view binder (the AdPie SDK is not served here): the app's
// layout for the native ad and the ids of its parts (icon ImageView, title and description TextViews,
// main ViewGroup the image or video goes in, call-to-action TextView or Button).
package com.gomfactory.adpie.sdk.nativeads;

public class NativeAdViewBinder {
    public final int layoutId, iconImageId, titleId, descriptionId, mainId, callToActionId;

    NativeAdViewBinder(Builder b) {
        layoutId = b.layoutId;
        iconImageId = b.iconImageId;
        titleId = b.titleId;
        descriptionId = b.descriptionId;
        mainId = b.mainId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        final int layoutId;
        int iconImageId, titleId, descriptionId, mainId, callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setIconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public Builder setDescriptionId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder setMainId(int id) {
            mainId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
