/*
 * Binds CreateUnionCountryFragment's views by returning a new
 * CreateUnionCountryFragment_ViewBinding built from the target, finder and source it is given.
 */
package com.fenrarel.country.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateUnionCountryFragment_ViewBinder implements ViewBinder<CreateUnionCountryFragment> {
    @Override
    public Unbinder bind(Finder finder, CreateUnionCountryFragment target, Object source) {
        return new CreateUnionCountryFragment_ViewBinding<>(target, finder, source);
    }
}
