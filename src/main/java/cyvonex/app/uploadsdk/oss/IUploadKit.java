package cyvonex.app.uploadsdk.oss;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

/**
 * One cloud's uploader, picked by CloudFactory from the token's cloud.
 */
public interface IUploadKit {

    void setCallback(IUploadCallback callback);

    void upload(AccessTokenModel tokenModel, List<String> pathList, List<String> keyList);

    void release();
}
