/*
 * Connects OkhttpActivity's three view fields to views in its layout and later clears them. bind
 * returns a BindingHolder whose constructor looks up each required view by id through the Finder
 * and assigns it to the target. unbind sets those fields to null and then drops its own target
 * reference.
 */
package com.cyrelor.android.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyrelor.android.R;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OkhttpActivity$$ViewBinder<T extends OkhttpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new OkhttpActivity$$ViewBinder.BindingHolder<T>(target, finder, source);
  }

  public static class BindingHolder<T extends OkhttpActivity> implements Unbinder {
    protected T target;

    protected BindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      target.textView = finder.findRequiredViewAsType(source, R.id.tv_response, "field 'textView'", TextView.class);
      target.editText = finder.findRequiredViewAsType(source, R.id.et_test, "field 'editText'", EditText.class);
      target.button = finder.findRequiredViewAsType(source, R.id.bt_request, "field 'button'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here rather than doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textView = null;
      target.editText = null;
      target.button = null;

      this.target = null;
    }
  }
}
