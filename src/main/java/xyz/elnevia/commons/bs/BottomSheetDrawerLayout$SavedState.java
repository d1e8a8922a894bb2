/*
 * Carries the sheet's expanded flag through a Parcel together with the base view state. The
 * Parcelable constructor wraps the superclass state before saving, and CREATOR rebuilds an
 * instance by reading the base state and then the flag.
 */
package xyz.elnevia.commons.bs;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import xyz.elnevia.commons.utils.ParcelUtils;

class BottomSheetDrawerLayout$SavedState extends View.BaseSavedState {
  boolean expanded;
  public static final Parcelable.Creator<BottomSheetDrawerLayout$SavedState> CREATOR = new Parcelable.Creator() {
    public BottomSheetDrawerLayout$SavedState createFromParcel(Parcel in) {
      return new BottomSheetDrawerLayout$SavedState(in);
    }

    public BottomSheetDrawerLayout$SavedState[] newArray(int size) {
      return new BottomSheetDrawerLayout$SavedState[size];
    }
  };

  private BottomSheetDrawerLayout$SavedState(Parcel in) {
    super(in);
    this.expanded = ParcelUtils.readBoolean(in);
  }

  BottomSheetDrawerLayout$SavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The base state must be written before the flag because the Parcel constructor reads them
    // back in that order.
    super.writeToParcel(out, flags);
    ParcelUtils.writeBoolean(out, this.expanded);
  }
}
