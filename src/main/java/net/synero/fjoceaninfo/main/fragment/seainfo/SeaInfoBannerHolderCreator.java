/*
 * The banner calls createHolder for its pages, and each call returns a new BannerHolder, so no
 * holder is shared between pages.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import com.bigkoo.convenientbanner.CBViewHolderCreator;

/**
 * Gives each banner page of SeaInfoItemFragment its own BannerHolder.
 */
final class SeaInfoBannerHolderCreator implements CBViewHolderCreator<BannerHolder> {

    SeaInfoBannerHolderCreator(SeaInfoItemFragment fragment) {
    }

    @Override
    public BannerHolder createHolder() {
        return new BannerHolder();
    }
}
