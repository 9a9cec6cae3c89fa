/*
 * Empty abstract base shared by both model implementations; it adds no behavior.
 */
package com.zalnolix.country.presenter.model.impl;

public abstract class BaseModelImpl {
}
