/*
 * Holds typed references to the views of the full keyboard layout so callers use fields instead of
 * repeated lookups. inflate builds the tree from R.layout.layout_full_keyboard and passes it to
 * bind, which finds each required child by id, throws a NullPointerException naming the first id
 * it cannot find, and otherwise calls the private constructor, so a returned instance has every
 * field set. The root must be a ConstraintLayout and is exposed both by getRoot and as
 * fulKeyBoard.
 */
package com.brirafen.keyboardlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirafen.keyboardlibrary.R;

public final class LayoutFullKeyboardBinding implements ViewBinding {
  /**
   * Outermost view returned by getRoot; bind stores the same object in fulKeyBoard.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind casts the root view itself into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout fulKeyBoard;

  /**
   * fullKeyA through fullKeyZ are TextViews, one per letter, each found by the id of the same
   * name.
   */
  @NonNull
  public final TextView fullKeyA;

  @NonNull
  public final TextView fullKeyB;

  @NonNull
  public final TextView fullKeyC;

  /**
   * Confirm, digit and line keys are TextViews too, while delete, exit and shift are ImageViews.
   */
  @NonNull
  public final TextView fullKeyConfirm;

  @NonNull
  public final TextView fullKeyD;

  /**
   * ImageView rather than TextView; the type is fixed by bind's assignment, so a layout that gives
   * this id another view class fails in bind with a ClassCastException.
   */
  @NonNull
  public final ImageView fullKeyDel;

  @NonNull
  public final TextView fullKeyDigit;

  @NonNull
  public final TextView fullKeyE;

  @NonNull
  public final ImageView fullKeyExit;

  @NonNull
  public final TextView fullKeyF;

  @NonNull
  public final TextView fullKeyG;

  @NonNull
  public final TextView fullKeyH;

  @NonNull
  public final TextView fullKeyI;

  @NonNull
  public final TextView fullKeyJ;

  @NonNull
  public final TextView fullKeyK;

  @NonNull
  public final TextView fullKeyL;

  @NonNull
  public final TextView fullKeyLine;

  @NonNull
  public final TextView fullKeyM;

  @NonNull
  public final TextView fullKeyN;

  @NonNull
  public final TextView fullKeyO;

  @NonNull
  public final TextView fullKeyP;

  @NonNull
  public final TextView fullKeyQ;

  @NonNull
  public final TextView fullKeyR;

  @NonNull
  public final TextView fullKeyS;

  @NonNull
  public final ImageView fullKeyShift;

  @NonNull
  public final TextView fullKeyT;

  @NonNull
  public final TextView fullKeyU;

  @NonNull
  public final TextView fullKeyV;

  @NonNull
  public final TextView fullKeyW;

  @NonNull
  public final TextView fullKeyX;

  @NonNull
  public final TextView fullKeyY;

  @NonNull
  public final TextView fullKeyZ;

  /**
   * Four ConstraintLayout containers inside the root, looked up last in bind.
   */
  @NonNull
  public final ConstraintLayout keyRoot1;

  @NonNull
  public final ConstraintLayout keyRoot2;

  @NonNull
  public final ConstraintLayout keyRoot3;

  @NonNull
  public final ConstraintLayout keyRoot4;

  private LayoutFullKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fulKeyBoard, @NonNull TextView fullKeyA,
      @NonNull TextView fullKeyB, @NonNull TextView fullKeyC, @NonNull TextView fullKeyConfirm,
      @NonNull TextView fullKeyD, @NonNull ImageView fullKeyDel, @NonNull TextView fullKeyDigit,
      @NonNull TextView fullKeyE, @NonNull ImageView fullKeyExit, @NonNull TextView fullKeyF,
      @NonNull TextView fullKeyG, @NonNull TextView fullKeyH, @NonNull TextView fullKeyI,
      @NonNull TextView fullKeyJ, @NonNull TextView fullKeyK, @NonNull TextView fullKeyL,
      @NonNull TextView fullKeyLine, @NonNull TextView fullKeyM, @NonNull TextView fullKeyN,
      @NonNull TextView fullKeyO, @NonNull TextView fullKeyP, @NonNull TextView fullKeyQ,
      @NonNull TextView fullKeyR, @NonNull TextView fullKeyS, @NonNull ImageView fullKeyShift,
      @NonNull TextView fullKeyT, @NonNull TextView fullKeyU, @NonNull TextView fullKeyV,
      @NonNull TextView fullKeyW, @NonNull TextView fullKeyX, @NonNull TextView fullKeyY,
      @NonNull TextView fullKeyZ, @NonNull ConstraintLayout keyRoot1,
      @NonNull ConstraintLayout keyRoot2, @NonNull ConstraintLayout keyRoot3,
      @NonNull ConstraintLayout keyRoot4) {
    this.rootView = rootView;
    this.fulKeyBoard = fulKeyBoard;
    this.fullKeyA = fullKeyA;
    this.fullKeyB = fullKeyB;
    this.fullKeyC = fullKeyC;
    this.fullKeyConfirm = fullKeyConfirm;
    this.fullKeyD = fullKeyD;
    this.fullKeyDel = fullKeyDel;
    this.fullKeyDigit = fullKeyDigit;
    this.fullKeyE = fullKeyE;
    this.fullKeyExit = fullKeyExit;
    this.fullKeyF = fullKeyF;
    this.fullKeyG = fullKeyG;
    this.fullKeyH = fullKeyH;
    this.fullKeyI = fullKeyI;
    this.fullKeyJ = fullKeyJ;
    this.fullKeyK = fullKeyK;
    this.fullKeyL = fullKeyL;
    this.fullKeyLine = fullKeyLine;
    this.fullKeyM = fullKeyM;
    this.fullKeyN = fullKeyN;
    this.fullKeyO = fullKeyO;
    this.fullKeyP = fullKeyP;
    this.fullKeyQ = fullKeyQ;
    this.fullKeyR = fullKeyR;
    this.fullKeyS = fullKeyS;
    this.fullKeyShift = fullKeyShift;
    this.fullKeyT = fullKeyT;
    this.fullKeyU = fullKeyU;
    this.fullKeyV = fullKeyV;
    this.fullKeyW = fullKeyW;
    this.fullKeyX = fullKeyX;
    this.fullKeyY = fullKeyY;
    this.fullKeyZ = fullKeyZ;
    this.keyRoot1 = keyRoot1;
    this.keyRoot2 = keyRoot2;
    this.keyRoot3 = keyRoot3;
    this.keyRoot4 = keyRoot4;
  }

  /**
   * Required by ViewBinding; returns the outermost view, the one a caller adds to its window or
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's root get no LayoutParams from a parent,
   * and the view is attached nowhere.
   */
  @NonNull
  public static LayoutFullKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false even when attachToParent is true, so parent only supplies
   * matching LayoutParams; attaching is done separately afterwards.
   */
  @NonNull
  public static LayoutFullKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_full_keyboard, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ConstraintLayout; any other root class
   * throws ClassCastException at the first cast.
   */
  @NonNull
  public static LayoutFullKeyboardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The root itself, not a child found by id.
      ConstraintLayout fulKeyBoard = (ConstraintLayout) rootView;

      // id is set before each lookup so that after a break it names the missing view; lookups run
      // in a fixed order, so if both fullKeyA and fullKeyZ are absent, only fullKeyA is reported.
      id = R.id.fullKeyA;
      TextView fullKeyA = rootView.findViewById(id);
      if (fullKeyA == null) {
        break missingId;
      }

      id = R.id.fullKeyB;
      TextView fullKeyB = rootView.findViewById(id);
      if (fullKeyB == null) {
        break missingId;
      }

      id = R.id.fullKeyC;
      TextView fullKeyC = rootView.findViewById(id);
      if (fullKeyC == null) {
        break missingId;
      }

      id = R.id.fullKeyConfirm;
      TextView fullKeyConfirm = rootView.findViewById(id);
      if (fullKeyConfirm == null) {
        break missingId;
      }

      id = R.id.fullKeyD;
      TextView fullKeyD = rootView.findViewById(id);
      if (fullKeyD == null) {
        break missingId;
      }

      // findViewById takes its type from the variable; only null is checked, so a view of another
      // class fails with ClassCastException instead.
      id = R.id.fullKeyDel;
      ImageView fullKeyDel = rootView.findViewById(id);
      if (fullKeyDel == null) {
        break missingId;
      }

      id = R.id.fullKeyDigit;
      TextView fullKeyDigit = rootView.findViewById(id);
      if (fullKeyDigit == null) {
        break missingId;
      }

      id = R.id.fullKeyE;
      TextView fullKeyE = rootView.findViewById(id);
      if (fullKeyE == null) {
        break missingId;
      }

      id = R.id.fullKeyExit;
      ImageView fullKeyExit = rootView.findViewById(id);
      if (fullKeyExit == null) {
        break missingId;
      }

      id = R.id.fullKeyF;
      TextView fullKeyF = rootView.findViewById(id);
      if (fullKeyF == null) {
        break missingId;
      }

      id = R.id.fullKeyG;
      TextView fullKeyG = rootView.findViewById(id);
      if (fullKeyG == null) {
        break missingId;
      }

      id = R.id.fullKeyH;
      TextView fullKeyH = rootView.findViewById(id);
      if (fullKeyH == null) {
        break missingId;
      }

      id = R.id.fullKeyI;
      TextView fullKeyI = rootView.findViewById(id);
      if (fullKeyI == null) {
        break missingId;
      }

      id = R.id.fullKeyJ;
      TextView fullKeyJ = rootView.findViewById(id);
      if (fullKeyJ == null) {
        break missingId;
      }

      id = R.id.fullKeyK;
      TextView fullKeyK = rootView.findViewById(id);
      if (fullKeyK == null) {
        break missingId;
      }

      id = R.id.fullKeyL;
      TextView fullKeyL = rootView.findViewById(id);
      if (fullKeyL == null) {
        break missingId;
      }

      id = R.id.fullKeyLine;
      TextView fullKeyLine = rootView.findViewById(id);
      if (fullKeyLine == null) {
        break missingId;
      }

      id = R.id.fullKeyM;
      TextView fullKeyM = rootView.findViewById(id);
      if (fullKeyM == null) {
        break missingId;
      }

      id = R.id.fullKeyN;
      TextView fullKeyN = rootView.findViewById(id);
      if (fullKeyN == null) {
        break missingId;
      }

      id = R.id.fullKeyO;
      TextView fullKeyO = rootView.findViewById(id);
      if (fullKeyO == null) {
        break missingId;
      }

      id = R.id.fullKeyP;
      TextView fullKeyP = rootView.findViewById(id);
      if (fullKeyP == null) {
        break missingId;
      }

      id = R.id.fullKeyQ;
      TextView fullKeyQ = rootView.findViewById(id);
      if (fullKeyQ == null) {
        break missingId;
      }

      id = R.id.fullKeyR;
      TextView fullKeyR = rootView.findViewById(id);
      if (fullKeyR == null) {
        break missingId;
      }

      id = R.id.fullKeyS;
      TextView fullKeyS = rootView.findViewById(id);
      if (fullKeyS == null) {
        break missingId;
      }

      id = R.id.fullKeyShift;
      ImageView fullKeyShift = rootView.findViewById(id);
      if (fullKeyShift == null) {
        break missingId;
      }

      id = R.id.fullKeyT;
      TextView fullKeyT = rootView.findViewById(id);
      if (fullKeyT == null) {
        break missingId;
      }

      id = R.id.fullKeyU;
      TextView fullKeyU = rootView.findViewById(id);
      if (fullKeyU == null) {
        break missingId;
      }

      id = R.id.fullKeyV;
      TextView fullKeyV = rootView.findViewById(id);
      if (fullKeyV == null) {
        break missingId;
      }

      id = R.id.fullKeyW;
      TextView fullKeyW = rootView.findViewById(id);
      if (fullKeyW == null) {
        break missingId;
      }

      id = R.id.fullKeyX;
      TextView fullKeyX = rootView.findViewById(id);
      if (fullKeyX == null) {
        break missingId;
      }

      id = R.id.fullKeyY;
      TextView fullKeyY = rootView.findViewById(id);
      if (fullKeyY == null) {
        break missingId;
      }

      id = R.id.fullKeyZ;
      TextView fullKeyZ = rootView.findViewById(id);
      if (fullKeyZ == null) {
        break missingId;
      }

      // The row containers are checked only after every key view was found.
      id = R.id.keyRoot1;
      ConstraintLayout keyRoot1 = rootView.findViewById(id);
      if (keyRoot1 == null) {
        break missingId;
      }

      id = R.id.keyRoot2;
      ConstraintLayout keyRoot2 = rootView.findViewById(id);
      if (keyRoot2 == null) {
        break missingId;
      }

      id = R.id.keyRoot3;
      ConstraintLayout keyRoot3 = rootView.findViewById(id);
      if (keyRoot3 == null) {
        break missingId;
      }

      id = R.id.keyRoot4;
      ConstraintLayout keyRoot4 = rootView.findViewById(id);
      if (keyRoot4 == null) {
        break missingId;
      }

      // Reached only when no lookup returned null; rootView is cast again for the root field, so
      // rootView and fulKeyBoard refer to one object.
      return new LayoutFullKeyboardBinding((ConstraintLayout) rootView, fulKeyBoard, fullKeyA,
          fullKeyB, fullKeyC, fullKeyConfirm, fullKeyD, fullKeyDel, fullKeyDigit, fullKeyE,
          fullKeyExit, fullKeyF, fullKeyG, fullKeyH, fullKeyI, fullKeyJ, fullKeyK, fullKeyL,
          fullKeyLine, fullKeyM, fullKeyN, fullKeyO, fullKeyP, fullKeyQ, fullKeyR, fullKeyS,
          fullKeyShift, fullKeyT, fullKeyU, fullKeyV, fullKeyW, fullKeyX, fullKeyY, fullKeyZ,
          keyRoot1, keyRoot2, keyRoot3, keyRoot4);
    }
    // Reached only through a break, with id still holding the failed lookup's id; getResourceName
    // returns the full package:type/entry name, e.g. one ending in id/fullKeyC when fullKeyC is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception with the name appended to the fixed message; bind
    // never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
