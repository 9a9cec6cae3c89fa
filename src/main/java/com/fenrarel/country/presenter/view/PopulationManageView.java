/*
 * Receives the population manage result as raw content, or an error message on failure.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 人口Recycle
 */
public interface PopulationManageView extends BaseView {
    void returnPopulationManageSuccess(String content);

    void returnPopulationManageFailure(String message);
}
