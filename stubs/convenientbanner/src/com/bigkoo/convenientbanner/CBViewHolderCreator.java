// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 1.x), which no registry serves.
// Written from this app's callers: only the members they call.
package com.bigkoo.convenientbanner;

/**
 * Makes one page holder; the banner asks for a new holder for every page it shows.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
