package cn.com.cyvonex.media.bean;

/**
 * One entry of a player's play list.
 */
public interface IMediaListResource {
    String getResourceUrl();

    int getUniqueId();
}
