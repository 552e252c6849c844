/*
 * Moves a view once around a circle by translating its matrix on each frame. applyTransformation
 * turns the animation progress into an angle. calculatePosition turns that angle into an x,y point
 * on a circle centred at the origin. The view starts and ends where it was laid out.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleOffsetAnimation extends Animation {

     /**
      * Radius is passed unchanged to calculatePosition. It is also the upward shift that puts the
      * circle's bottom point at the view's own position.
      */
     private int radius = 0;

     public CircleOffsetAnimation(int radius) {
          this.radius = radius;
     }

     @Override
     protected void applyTransformation(float interpolatedTime, Transformation t) {
          // Progress 0..1 maps to one full turn. Adding 180 starts at the bottom point, and
          // wrapping keeps the angle within 0..360, e.g. progress 0.75 gives 270+180=450, wrapped
          // to 90.
          float angle = 360f * interpolatedTime;
          angle = angle + 180;                    //初始角度为 180 度
          if (angle > 360)
              angle = angle - 360;

          int startX = 0;
          int startY = 0;

          // The int cast drops fractions of a degree, so the position moves in whole-degree steps.
          int[] xy = calculatePosition((int) angle, radius, startX, startY);

          // Subtracting the radius makes angle 180 land at offset (0,0), so the view reaches
          // (0,-2*radius) halfway through.
          t.getMatrix().setTranslate(xy[0], xy[1]-radius);
     }

     /**
      * Angle 0 points up (negative y), 90 right, 180 down and 270 left. Each quadrant folds into
      * 0..90 before sin and cos are applied, e.g. radius 100 at 225 degrees folds to 45 and gives
      * (-70, 70).
      */
     public int[] calculatePosition(int angle, int redius, int startX, int startY){
           int currentX = 0;
           int currentY = 0;

           if (angle == 0) {
               currentX = startX;
               currentY = startY - redius;
           } else if (angle == 90) {
               currentX = startX + redius;
               currentY = startY ;
           } else if (angle == 180) {
               currentX = startX;
               currentY = startY + redius;
           } else if (angle == 270) {
               currentX = startX - redius;
               currentY = startY ;
           } else if (angle == 360) {
               currentX = startX;
               currentY = startY - redius;
           } else if (angle > 360) {
               currentX = startX;
               currentY = startY - redius;
           } else if (angle > 0 && angle < 90) {
               currentX = (int) (startX + redius * Math.sin(angle * Math.PI / 180));
               currentY = (int) (startY - redius * Math.cos(angle * Math.PI / 180));
           } else if (angle > 90 && angle < 180) {
               angle = 180 - angle;
               currentX = (int) (startX + redius * Math.sin(angle * Math.PI / 180));
               currentY = (int) (startY + redius * Math.cos(angle * Math.PI / 180));
           } else if (angle > 180 && angle < 270) {
               angle = 270 - angle;
               currentX = (int) (startX - redius * Math.cos(angle * Math.PI / 180));
               currentY = (int) (startY + redius * Math.sin(angle * Math.PI / 180));
           } else if (angle > 270 && angle < 360) {
               angle = 360 - angle;
               currentX = (int) (startX - redius * Math.sin(angle * Math.PI / 180));
               currentY = (int) (startY - redius * Math.cos(angle * Math.PI / 180));
           }

           return new int[]{currentX, currentY};
     }


}
