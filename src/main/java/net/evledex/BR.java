/*
 * Integer ids of the data-binding variables that the layouts declare. setVariable takes these ids,
 * as BaseBindingFragment does with viewModel, and convertBrIdToString maps an id back to its name
 * by scanning these fields by reflection.
 */
package net.evledex;

public class BR {
  /**
   * convertBrIdToString returns whichever field it finds first with a matching value, so a name
   * maps back correctly only while every value here is distinct.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int callback = 2;

  public static final int checked = 3;

  public static final int data = 4;

  public static final int date = 5;

  public static final int enabled = 6;

  public static final int error = 7;

  public static final int errorMessage = 8;

  public static final int fragment = 9;

  public static final int handler = 10;

  public static final int header = 11;

  public static final int icon = 12;

  public static final int imageUrl = 13;

  public static final int index = 14;

  public static final int isExpanded = 15;

  public static final int isLoading = 16;

  public static final int isSelected = 17;

  public static final int isVisible = 18;

  public static final int item = 19;

  public static final int uiModel = 20;

  public static final int userViewModel = 21;

  public static final int viewModel = 22;
}
