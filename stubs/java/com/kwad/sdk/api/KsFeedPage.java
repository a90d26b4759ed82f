// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/** A feed page; this stand-in serves no content, so its fragment shows an empty page. */
public class KsFeedPage {

    KsFeedPage() {
    }

    public Fragment getFragment() {
        return new KsContentPage.PageFragment();
    }
}
