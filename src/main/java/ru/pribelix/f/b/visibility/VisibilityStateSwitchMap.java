package ru.pribelix.f.b.visibility;

import ru.pribelix.presentation.main.visibility.VisibilityState;

// Maps VisibilityState ordinals to switch case numbers.
public final class VisibilityStateSwitchMap {
  /**
   * The array is sized from values(), so any constant not set below holds 0 and matches no case.
   */
  public static final int[] $SwitchMap$ru$pribelix$presentation$main$visibility$VisibilityState = new int[VisibilityState.values().length];

  static {
    $SwitchMap$ru$pribelix$presentation$main$visibility$VisibilityState[VisibilityState.SHOWN.ordinal()] = 1;
    $SwitchMap$ru$pribelix$presentation$main$visibility$VisibilityState[VisibilityState.HIDDEN.ordinal()] = 2;
  }
}
