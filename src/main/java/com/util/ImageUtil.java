/*
 * Loads images into ImageView widgets through Glide, either as plain pictures or drawn as circles.
 * The URL and resource-id overloads share one pipeline; the circle variants decode to a Bitmap,
 * centre-crop it and wrap it in a circular RoundedBitmapDrawable inside a custom target.
 * doLoadImage resizes the image to a requested size first, and a helper walks a Context's wrapper
 * chain to find its Activity.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cydavo.appapplication.R;

public class ImageUtil {
  /**
   * 矩形图片
   */
  public static void loadImage(String url, ImageView view) {
    // If loading fails, the not_img mipmap is shown instead.
    Glide.with(view.getContext()).load(url)
            .error(R.mipmap.not_img).into(view);
  }

  /**
   * 矩形图片
   */
  public static void loadImage(Integer ResId, ImageView view) {
    Glide.with(view.getContext()).load(ResId)
            .error(R.mipmap.not_img).into(view);
  }

  /**
   * 圆形图片
   */
  public static void roundedImage(String url, final ImageView imageView) {
    // Loading is skipped entirely when the view has no context; the Integer overload below makes
    // no such check.
    if(  imageView.getContext()!=null) {
      Glide.with(imageView.getContext())
              .load(url)
              .asBitmap()//强制Glide返回一个Bitmap对象
              .centerCrop()
              .into(new BitmapImageViewTarget(imageView) {
                // Replaces the default bitmap display, so the decoded, centre-cropped square is
                // shown as a circle.
                @Override
                protected void setResource(Bitmap resource) {
                  RoundedBitmapDrawable circularBitmapDrawable =
                          RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                  circularBitmapDrawable.setCircular(true);
                  imageView.setImageDrawable(circularBitmapDrawable);
                }
              });
    }

  }

  /**
   * 圆形图片
   */
  public static void roundedImage(Integer id, final ImageView imageView) {

    Glide.with(imageView.getContext())
            .load(id)
            .asBitmap()//强制Glide返回一个Bitmap对象
            .centerCrop()
            .into(new BitmapImageViewTarget(imageView) {
              @Override
              protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
              }
            });
  }

  /**
   * 直接设置为圆形
   */
  public static void roundedImage(Bitmap resource, ImageView imageView) {
    // Applies the same circular wrapping at once to a bitmap already in hand, with no Glide
    // request.
    RoundedBitmapDrawable circularBitmapDrawable =
            RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
    circularBitmapDrawable.setCircular(true);
    imageView.setImageDrawable(circularBitmapDrawable);
  }

  /**
   * Unwraps ContextWrapper layers recursively until an Activity is found; returns null for a null
   * context or for a chain that ends in a non-Activity base.
   */
  private static Activity scanForActivity(Context cont) {
    if (cont == null)
      return null;
    else if (cont instanceof Activity)
      return (Activity) cont;
    else if (cont instanceof ContextWrapper)
      return scanForActivity(((ContextWrapper) cont).getBaseContext());
    return null;
  }

  /**
   * 按指定宽高加载图片
   */
  public static void doLoadImage(String url,ImageView imageView,int width,int height){
    // The application context ties the request to the app lifecycle rather than to the view's
    // Activity. With override(200, 200), an 800x600 source is scaled by max(200/800, 200/600) =
    // 1/3 to about 267x200, then centerCrop keeps the middle 200x200.
    Glide.with(imageView.getContext().getApplicationContext())
            .load(url)
            .asBitmap()//强制Glide返回一个Bitmap对象
            .centerCrop()
            .error(R.mipmap.not_img)
            .override(width, height)
            .into(imageView);

  }
}
