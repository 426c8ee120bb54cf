/*
 * Holds a url, a video id and an int type as a Parcelable, so instances can pass between Android
 * components.
 */
package cn.com.cyvonex.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoData implements Parcelable {

  public VideoData() {
  }

  public String url ;
  public String videoId;
  public int type;
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order url, videoId, type must match the reads in the Parcel constructor, or the
    // fields come back swapped.
    dest.writeString(this.url);
    dest.writeString(this.videoId);
    dest.writeInt(this.type);
  }

  protected VideoData(Parcel in) {
    this.url = in.readString();
    this.videoId = in.readString();
    this.type = in.readInt();
  }

  public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
    @Override
    public VideoData createFromParcel(Parcel source) {
      return new VideoData(source);
    }

    @Override
    public VideoData[] newArray(int size) {
      return new VideoData[size];
    }
  };
}
