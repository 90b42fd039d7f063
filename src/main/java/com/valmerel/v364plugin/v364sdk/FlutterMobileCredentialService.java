/*
 * Maps Flutter method calls named "MOBILE_CREDENTIAL_..." onto the SDK mobile credential service
 * and turns each answer into a method result. Most handlers read plant arguments from the call,
 * make one service call, and return SuccessResult or an ErrorResult built from the SDK error
 * code's enum name. getMobileCredentials also keeps the fetched info in a field for
 * getCurrentMobileCredentialsInfo and encodes each credential with MobileCredentialCodec.
 */
package com.valmerel.v364plugin.v364sdk;

import com.valmerel.v364plugin.IFlutterV364Method;
import com.valmerel.v364plugin.model.ErrorResult;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.v364sdk.codec.MobileCredentialCodec;
import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredentialsInfo;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

public class FlutterMobileCredentialService implements IFlutterV364Method {

    /**
     * The SDK service every handler delegates to; it is set only in the constructor.
     */
    IMobileCredentialService mobileCredentialService;

    public FlutterMobileCredentialService(IMobileCredentialService mobileCredentialService) {
        this.mobileCredentialService = mobileCredentialService;
    }

    /**
     * Last result of getMobileCredentials, null included; only that handler writes it.
     */
    IMobileCredentialsInfo currentMobileCredentialsInfo ;
    public IMobileCredentialsInfo getCurrentMobileCredentialsInfo() {
        return currentMobileCredentialsInfo;
    }

    /**
     * Dispatches on the exact method name; unknown names give NotImplementedResult.
     */
    @Override
    public IMethodResult onMethodCall(MethodCall call) {
        if (call.method.equals("MOBILE_CREDENTIAL_getUserUuid")) {
            return getUserUuid();
        } else if (call.method.equals("MOBILE_CREDENTIAL_refreshMobileCredential")) {
            return refreshMobileCredential(call);
        } else if (call.method.equals("MOBILE_CREDENTIAL_refreshAllMobileCredentials")) {
            return refreshAllMobileCredentials();
        } else if (call.method.equals("MOBILE_CREDENTIAL_getMobileCredentials")) {
            return getMobileCredentials(call);
        } else if (call.method.equals("MOBILE_CREDENTIAL_uploadAllLogs")) {
            return uploadAllLogs();
        } else if (call.method.equals("MOBILE_CREDENTIAL_deleteCredentialsAfterLogin")) {
            return deleteCredentialsAfterLogin(call);
        } else if (call.method.equals("MOBILE_CREDENTIAL_getSolutionVersion")) {
            return getSolutionVersion(call);
        } else if (call.method.equals("MOBILE_CREDENTIAL_getServerVersion")) {
            return getServerVersion(call);
        } else {
            return new NotImplementedResult();
        }
    }

    private IMethodResult getUserUuid() {
        try {
            IUserIdentity userIdentity=mobileCredentialService.getUserIdentity();
            return new SuccessResult(userIdentity.getMobileCredentialUUID());
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }

    }

    /**
     * Both plant arguments are passed on unchecked, so a missing one reaches the SDK as null.
     */
    private IMethodResult refreshMobileCredential(MethodCall call) {
        try {
            String plantAddress = call.argument("plantAddress");
            String plantName = call.argument("plantName");

            mobileCredentialService.refreshMobileCredential(plantAddress, plantName);
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult refreshAllMobileCredentials() {
        try {
            mobileCredentialService.refreshAllMobileCredentials();
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    /**
     * Returns an empty list when the service has no info for the plant; otherwise it returns each
     * credential encoded by MobileCredentialCodec in the service's list order.
     */
    private IMethodResult getMobileCredentials(MethodCall call) {
        String plantAddress = call.argument("plantAddress");
        currentMobileCredentialsInfo=mobileCredentialService.getMobileCredentials(plantAddress);
        MobileCredentialCodec codec=new MobileCredentialCodec();
        List<Object> list=new ArrayList<>();
        if (currentMobileCredentialsInfo!=null){
            List<IMobileCredential> mobileCredentialList=currentMobileCredentialsInfo.getMobileCredentials();
            for(IMobileCredential mobileCredential:mobileCredentialList){
                list.add(codec.encode(mobileCredential));
            }
        }
        return new SuccessResult(list);
    }

    private IMethodResult uploadAllLogs() {
        try {
            mobileCredentialService.uploadAllLogs();
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    /**
     * Deletes a plant's stored credentials only when their id differs from the one Flutter sends:
     * with stored id 7, credentialId 7 keeps them and credentialId 8 deletes them, and with no
     * stored info nothing happens.
     */
    private IMethodResult deleteCredentialsAfterLogin(MethodCall call) {
        try {
            String plantAddress = call.argument("plantAddress");
            int credentialId = call.argument("credentialId");

            IMobileCredentialsInfo cred= mobileCredentialService.getMobileCredentials(plantAddress);
            if (cred == null) return new SuccessResult(null);
            if (credentialId != cred.getCredentialId())
                mobileCredentialService.deleteCredentials(plantAddress);
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    /**
     * Returns the SDK's version string for the given plant address unchanged.
     */
    private IMethodResult getSolutionVersion(MethodCall call) {
        try {
            String plantAddress = call.argument("plantAddress");
            String res = mobileCredentialService.getSolutionVersion(plantAddress);
            return new SuccessResult(res);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    /**
     * Same shape as getSolutionVersion, for the server version of the given plant.
     */
    private IMethodResult getServerVersion(MethodCall call) {
        try {
            String plantAddress = call.argument("plantAddress");
            String res = mobileCredentialService.getServerVersion(plantAddress);
            return new SuccessResult(res);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }
}
