package ru.pribelix.f.b.news;

// Maps NewsType ordinals to switch case numbers, one table per switch.
public final class NewsTypeSwitchMap {
  /**
   * Any NewsType constant not set below holds 0 and matches no numbered case.
   */
  public static final int[] $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType = new int[UrlType.values().length];
  public static final int[] $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType$;

  static {
    UrlType news = UrlType.NEWS;
    $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType[news.ordinal()] = 1;
    UrlType actualNews = UrlType.ACTUAL_NEWS;
    $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType[actualNews.ordinal()] = 2;
    // This second table repeats the same mapping for another switch. Both tables must be changed
    // together when NewsType changes.
    $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType$ = new int[UrlType.values().length];
    $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType$[news.ordinal()] = 1;
    $SwitchMap$ru$pribelix$presentation$main$feed$news$NewsType$[actualNews.ordinal()] = 2;
  }
}
