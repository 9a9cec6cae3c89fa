/*
 * Mission list and detail callbacks; a second missionSuccess overload adds an isLoadMore flag to
 * the message.
 */
package com.zalnolix.presenter.view;

public interface MissionView extends NewBaseView {
    void missionSuccess(String msg);

    void missionFailure(String msg);

    void missionDetailsSuccess(String msg);

    void missionDetailsFailure(String msg);

    void missionSuccess(String msg, boolean isLoadMore);
}
