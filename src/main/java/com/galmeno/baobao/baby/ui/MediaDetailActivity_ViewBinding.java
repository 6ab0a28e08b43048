/*
 * Binds MediaDetailActivity's views into its fields and sends clicks on the back button, image,
 * video surface, delete button and play button to the activity's onClick(View), which picks the
 * action by view id. The constructor looks each view up by id, casts it to the field's type, and
 * attaches a debouncing listener to each clickable view while keeping a reference to it. unbind()
 * clears the activity's fields, removes those listeners and may be called only once.
 */
package com.galmeno.baobao.baby.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class MediaDetailActivity_ViewBinding<T extends MediaDetailActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind(), which is how a repeated unbind() is
   * detected.
   */
  protected T target;

  /**
   * These references are kept only so that unbind() can detach the listeners installed on these
   * views.
   */
  private View viewBtnBack;

  private View viewDynImage;

  private View viewBtnDelete;

  private View viewDynVideo;

  private View viewDynVideoPlay;

  /**
   * Each required lookup throws if the id is missing from source, and each cast throws on a
   * different view class, so the layout must contain all seven views with these types.
   */
  public MediaDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dyn_image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.dyn_image, "field 'image'", ImageView.class);
    viewDynImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caption and the title bar are display-only here, so they get no listener; the activity
    // toggles their visibility itself.
    target.text = Utils.findRequiredViewAsType(source, R.id.dyn_bottom, "field 'text'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dyn_video, "field 'video' and method 'onClick'");
    target.video = Utils.castView(view, R.id.dyn_video, "field 'video'", SurfaceView.class);
    viewDynVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dyn_video_play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(view, R.id.dyn_video_play, "field 'play'", ImageView.class);
    viewDynVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second call before any of the already nulled references below could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.image = null;
    target.text = null;
    target.title = null;
    target.btnDelete = null;
    target.video = null;
    target.play = null;

    // Detaching each listener removes the path from the view back to the activity through the
    // anonymous listener.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewDynImage.setOnClickListener(null);
    viewDynImage = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewDynVideo.setOnClickListener(null);
    viewDynVideo = null;
    viewDynVideoPlay.setOnClickListener(null);
    viewDynVideoPlay = null;

    this.target = null;
  }
}
