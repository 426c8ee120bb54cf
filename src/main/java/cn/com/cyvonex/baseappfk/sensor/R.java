package cn.com.cyvonex.baseappfk.sensor;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int sensors_analytics_tag_view_activity=2131165517;
    public static final int sensors_analytics_tag_view_fragment_name=2131165518;
    public static final int sensors_analytics_tag_view_fragment_name2=2131165519;
    public static final int sensors_analytics_tag_view_id=2131165520;
    public static final int sensors_analytics_tag_view_ignored=2131165521;
    public static final int sensors_analytics_tag_view_onclick_timestamp=2131165522;
    public static final int sensors_analytics_tag_view_properties=2131165523;
    public static final int sensors_analytics_tag_view_value=2131165524;

    private id() {
    }
  }
}
