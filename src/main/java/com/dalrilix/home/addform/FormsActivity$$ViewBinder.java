/*
 * Binds six views of the FormsActivity layout to the activity's fields and connects two of them to
 * its onClick. Butterknife's Finder looks up each view by id and casts it. The two clickable views
 * are stored in an InnerUnbinder so that their listeners can be removed later. Calling unbind once
 * clears every bound field and both listeners.
 */
package com.dalrilix.home.addform;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class FormsActivity$$ViewBinder<T extends FormsActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source)
  {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The third argument names the field, so the error raised for a missing id points at the field
    // that could not be bound.
    View view = (View)finder.findRequiredView(source, R.id.recycler_vw_events, "field 'recyclerView'");
    target.recyclerView = (RecyclerView)finder.castView(view, R.id.recycler_vw_events, "field 'recyclerView'");
    view = (View)finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout)finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = (View)finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = (TextView)finder.castView(view, R.id.text_title, "field 'text_title'");
    // The description names both the field and the onClick method, because this view is a bound
    // field and also a click target.
    view = (View)finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
    target.leftHeaderBtn = (ImageView)finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    // The view is kept on the unbinder because unbind must detach its listener even after the
    // target's fields have been nulled.
    unbinder.leftHeaderBtnView = view;
    // Clicks pass through butterknife's debouncing listener into the activity's single onClick
    // method, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.img_logout, "field 'img_logout' and method 'onClick'");
    target.img_logout = (ImageView)finder.castView(view, R.id.img_logout, "field 'img_logout'");
    unbinder.imgLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.txt_msg, "field 'txt_msg'");
    target.txt_msg = (TextView)finder.castView(view, R.id.txt_msg, "field 'txt_msg'");
    return unbinder;
  }
  
  /**
   * This is a protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target)
  {
    return new InnerUnbinder<>(target);
  }
  
  protected static class InnerUnbinder<T extends FormsActivity>
    implements Unbinder
  {
    View imgLogoutView;
    View leftHeaderBtnView;
    private T target;
    
    protected InnerUnbinder(T target)
    {
      this.target = target;
    }
    
    @Override
    public final void unbind()
    {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // clearing bindings again.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(this.target);
      this.target = null;
    }
    
    protected void unbind(T target)
    {
      target.recyclerView = null;
      target.swipeRefreshLayout = null;
      target.text_title = null;
      // The listener is removed through the stored view, not through the target field, which is
      // nulled on the next line.
      this.leftHeaderBtnView.setOnClickListener(null);
      target.leftHeaderBtn = null;
      this.imgLogoutView.setOnClickListener(null);
      target.img_logout = null;
      target.txt_msg = null;
    }
  }
}
