/*
 * Holds a lookup table for a switch over KeyboardState. The switch reads the entry at a constant's
 * ordinal and branches on the case number stored there.
 */
package ru.pribelix.f.b.visibility;

import ru.pribelix.f.b.keyboard.KeyboardState;

// Maps KeyboardState ordinals to switch case numbers.
public final class VisibilityStateSwitchMap {
  /**
   * The array is sized to all KeyboardState constants. Any entry left unset holds 0 and matches no
   * numbered case.
   */
  public static final int[] $SwitchMap$ru$pribelix$f$b$keyboard$KeyboardState = new int[KeyboardState.values().length];

  static {
    // SHOWN maps to case 1 and HIDDEN maps to case 2.
    $SwitchMap$ru$pribelix$f$b$keyboard$KeyboardState[KeyboardState.SHOWN.ordinal()] = 1;
    $SwitchMap$ru$pribelix$f$b$keyboard$KeyboardState[KeyboardState.HIDDEN.ordinal()] = 2;
  }
}
