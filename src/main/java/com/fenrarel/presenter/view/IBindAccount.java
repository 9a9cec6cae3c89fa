/*
 * Account-binding view that extends the empty IBaseView with a success callback and a failure
 * callback.
 */
package com.fenrarel.presenter.view;

public interface IBindAccount extends IBaseView{
    void success(String s);
    void failure(String e);
}
