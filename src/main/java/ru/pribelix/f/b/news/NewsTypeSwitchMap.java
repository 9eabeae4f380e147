package ru.pribelix.f.b.news;

// Maps UrlType ordinals to switch case numbers, one table per switch.
public final class NewsTypeSwitchMap {
  /**
   * Any UrlType constant not set below holds 0 and matches no numbered case.
   */
  public static final int[] $SwitchMap$ru$pribelix$f$b$news$UrlType = new int[UrlType.values().length];
  public static final int[] $SwitchMap$ru$pribelix$f$b$news$UrlType$;

  static {
    UrlType news = UrlType.NEWS;
    $SwitchMap$ru$pribelix$f$b$news$UrlType[news.ordinal()] = 1;
    UrlType actualNews = UrlType.ACTUAL_NEWS;
    $SwitchMap$ru$pribelix$f$b$news$UrlType[actualNews.ordinal()] = 2;
    // This second table repeats the same mapping for another switch. Both tables must be changed
    // together when UrlType changes.
    $SwitchMap$ru$pribelix$f$b$news$UrlType$ = new int[UrlType.values().length];
    $SwitchMap$ru$pribelix$f$b$news$UrlType$[news.ordinal()] = 1;
    $SwitchMap$ru$pribelix$f$b$news$UrlType$[actualNews.ordinal()] = 2;
  }
}
