/*
 * Callbacks for the profile screen, with success and failure pairs for the avatar upload, the
 * industry list request, the industry change and the stast request, each passing one string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 上传头像接口
 */

public interface UploadingHeadPortraitView extends BaseView{
    void maxUploadingSuccess(String s);
    void maxUploadingFailure(String e);
    void maxRequestIndustryListSuccess(String m);
    void maxRequestIndustryListFailure(String e);
    void maxAmendIndustrySuccess(String s);
    void maxAmendIndustryFailure(String e);
    void maxRequestStastSuccess(String m);
    void maxRequestStastFailure(String e);
}
