/*
 * County list callbacks: the list arrives as one unparsed string, and failure as a message.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 联盟中央View
 */

public interface ICountyView extends BaseView {
    void getCountyListSuccess(String list);

    void getCountryListFailure(String message);
}
