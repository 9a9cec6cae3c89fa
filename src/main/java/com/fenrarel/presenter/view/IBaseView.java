package com.fenrarel.presenter.view;

/**
 * 所有View接口的基类
 */

public interface IBaseView {
}
