/*
 * Callbacks for a search screen: a presenterSearch pair and a countrySearch pair, each carrying
 * raw content or an error message.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 国家搜索View
 */

public interface CountrySearchView extends BaseView {
    void presenterSearchSuccess(String content);

    void presenterSearchFailure(String message);

    void countrySearchSuccess(String content);

    void countrySearchFailure(String message);
}
