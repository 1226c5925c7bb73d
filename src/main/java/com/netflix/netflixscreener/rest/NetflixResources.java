/*
 * Holds display resources that Gson parses from the /resources response: logo image URLs per
 * screen density, user-facing labels and messages, legal titles with their links and bodies, and
 * an integer ttl. Each field is bound to its JSON key by @SerializedName, so Java field names can
 * be renamed freely but the annotation strings must match the server's keys exactly. Gson writes
 * the private fields directly, so the setters play no part in parsing. A key absent from the
 * response leaves its String field null and the ttl at 0, so callers need their own fallbacks. The
 * getters and setters only read and write fields, with no validation or conversion.
 */
package com.netflix.netflixscreener.rest;

import com.google.gson.annotations.SerializedName;

public class NetflixResources
{
    // Logo URLs for MDPI, HDPI, XHDPI, XXHDPI and XXXHDPI densities
    @SerializedName("logo_mdpi")
    private String mLogoMdpiUrl;
    /**
     * Each logo key carries its URL as a plain string. Nothing here checks that the URL is well
     * formed, and any density can be null on its own when the server omits that key.
     */
    @SerializedName("logo_hdpi")
    private String mLogoHdpiUrl;
    @SerializedName("logo_xhdpi")
    private String mLogoXhdpiUrl;
    @SerializedName("logo_xxhdpi")
    private String mLogoXxhdpiUrl;
    @SerializedName("logo_xxxhdpi")
    private String mLogoXxxhdpiUrl;

    /**
     * Several keys differ from their field names (screener to mLogoText, log_out to mLogout,
     * tac_body to mTermsAndConditionsText). Gson matches the annotation, so changing one of these
     * strings silently leaves that field null instead of failing.
     */
    @SerializedName("screener")
    private String mLogoText;
    @SerializedName("log_out")
    private String mLogout;
    @SerializedName("screeners")
    private String mScreeners;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("info")
    private String mInfo;
    /**
     * ttl is read from a JSON number into an int. A missing key leaves 0. A value that is not a
     * whole number, such as 1.5 or "abc", makes Gson throw and abandon the whole object, not just
     * this field.
     */
    @SerializedName("ttl")
    private int mTimeToLive;

    /**
     * The message strings are only as present as the response makes them. On an instance built
     * with new NetflixResources() every one of them is null until a setter fills it.
     */
    @SerializedName("no_network_connection")
    private String mNoNetworkConnection;
    @SerializedName("error_reading_data")
    private String mErrorReadingData;
    @SerializedName("retry")
    private String mRetry;
    @SerializedName("unable_login")
    private String mUnableToLogin;
    @SerializedName("no_screeners")
    private String mNoScreeners;

    /**
     * Each legal-document title has a separate URL key, so a title can arrive without its link or
     * the reverse. Check both before pairing them.
     */
    @SerializedName("terms_of_service")
    private String mTermsOfService;
    @SerializedName("terms_of_service_url")
    private String mTermsOfServiceUrl;
    @SerializedName("privacy_policy")
    private String mPrivacyPolicy;
    @SerializedName("privacy_policy_url")
    private String mPrivacyPolicyUrl;
    @SerializedName("terms_and_conditions")
    private String mTermsAndConditions;
    /**
     * The whole terms body comes in one string. Gson turns JSON escapes such as \n into real
     * characters, so line breaks arrive as newline characters, not backslash sequences.
     */
    @SerializedName("tac_body")
    private String mTermsAndConditionsText;
    @SerializedName("tac_acknowledgement")
    private String mTermsAndConditionsAcknowledgement;

    @SerializedName("view_screener")
    private String mViewScreener;
    @SerializedName("error_playing_screener")
    private String mErrorPlayingScreener;

    @SerializedName("ok")
    private String mOk;
    @SerializedName("cancel")
    private String mCancel;

    @SerializedName("timeout_error")
    private String mTimeoutError;

    @SerializedName("no_permissions")
    private String mNoPermissions;

    @SerializedName("logout_confirm")
    private String mLogoutConfirm;

    @SerializedName("error_title")
    private String mErrorTitle;

    @SerializedName("connection_error")
    private String mConnectionError;

    @SerializedName("generic_error")
    private String mGenericError;

    @SerializedName("bad_version")
    private String mBadVersion;

    /**
     * Returns the raw field with no density fallback. A null mdpi URL stays null even when the
     * hdpi or higher URLs are set.
     */
    public String getLogoMdpiUrl()
    {
        return mLogoMdpiUrl;
    }

    public void setLogoMdpiUrl(String logoMdpiUrl)
    {
        mLogoMdpiUrl = logoMdpiUrl;
    }

    public String getLogoHdpiUrl()
    {
        return mLogoHdpiUrl;
    }

    public void setLogoHdpiUrl(String logoHdpiUrl)
    {
        mLogoHdpiUrl = logoHdpiUrl;
    }

    public String getLogoXhdpiUrl()
    {
        return mLogoXhdpiUrl;
    }

    public void setLogoXhdpiUrl(String logoXhdpiUrl)
    {
        mLogoXhdpiUrl = logoXhdpiUrl;
    }

    public String getLogoXxhdpiUrl()
    {
        return mLogoXxhdpiUrl;
    }

    public void setLogoXxhdpiUrl(String logoXxhdpiUrl)
    {
        mLogoXxhdpiUrl = logoXxhdpiUrl;
    }

    public String getLogoXxxhdpiUrl()
    {
        return mLogoXxxhdpiUrl;
    }

    public void setLogoXxxhdpiUrl(String logoXxxhdpiUrl)
    {
        mLogoXxxhdpiUrl = logoXxxhdpiUrl;
    }

    public String getLogoText()
    {
        return mLogoText;
    }

    public void setLogoText(String logoText)
    {
        mLogoText = logoText;
    }

    public String getLogout()
    {
        return mLogout;
    }

    public void setLogout(String logout)
    {
        mLogout = logout;
    }

    public String getScreeners()
    {
        return mScreeners;
    }

    public void setScreeners(String screeners)
    {
        mScreeners = screeners;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getInfo()
    {
        return mInfo;
    }

    public void setInfo(String info)
    {
        mInfo = info;
    }

    /**
     * Returns 0 both when the server sent 0 and when ttl was absent, so a caller cannot tell these
     * two cases apart from this value alone.
     */
    public int getTimeToLive()
    {
        return mTimeToLive;
    }

    public void setTimeToLive(int timeToLive)
    {
        mTimeToLive = timeToLive;
    }

    public String getNoNetworkConnection()
    {
        return mNoNetworkConnection;
    }

    public void setNoNetworkConnection(String noNetworkConnection)
    {
        mNoNetworkConnection = noNetworkConnection;
    }

    public String getErrorReadingData()
    {
        return mErrorReadingData;
    }

    public void setErrorReadingData(String errorReadingData)
    {
        mErrorReadingData = errorReadingData;
    }

    public String getRetry()
    {
        return mRetry;
    }

    public void setRetry(String retry)
    {
        mRetry = retry;
    }

    public String getUnableToLogin()
    {
        return mUnableToLogin;
    }

    public void setUnableToLogin(String unableToLogin)
    {
        mUnableToLogin = unableToLogin;
    }

    public String getNoScreeners()
    {
        return mNoScreeners;
    }

    public void setNoScreeners(String noScreeners)
    {
        mNoScreeners = noScreeners;
    }

    public String getTermsOfService()
    {
        return mTermsOfService;
    }

    public void setTermsOfService(String termsOfService)
    {
        mTermsOfService = termsOfService;
    }

    public String getTermsOfServiceUrl()
    {
        return mTermsOfServiceUrl;
    }

    public void setTermsOfServiceUrl(String termsOfServiceUrl)
    {
        mTermsOfServiceUrl = termsOfServiceUrl;
    }

    public String getPrivacyPolicy()
    {
        return mPrivacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy)
    {
        mPrivacyPolicy = privacyPolicy;
    }

    public String getPrivacyPolicyUrl()
    {
        return mPrivacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl)
    {
        mPrivacyPolicyUrl = privacyPolicyUrl;
    }

    public String getTermsAndConditions()
    {
        return mTermsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions)
    {
        mTermsAndConditions = termsAndConditions;
    }

    public String getTermsAndConditionsText()
    {
        return mTermsAndConditionsText;
    }

    public void setTermsAndConditionsText(String termsAndConditionsText)
    {
        mTermsAndConditionsText = termsAndConditionsText;
    }

    public String getTermsAndConditionsAcknowledgement()
    {
        return mTermsAndConditionsAcknowledgement;
    }

    public void setTermsAndConditionsAcknowledgement(String termsAndConditionsAcknowledgement)
    {
        mTermsAndConditionsAcknowledgement = termsAndConditionsAcknowledgement;
    }

    public String getViewScreener()
    {
        return mViewScreener;
    }

    public void setViewScreener(String viewScreener)
    {
        mViewScreener = viewScreener;
    }

    public String getErrorPlayingScreener()
    {
        return mErrorPlayingScreener;
    }

    public void setErrorPlayingScreener(String errorPlayingScreener)
    {
        mErrorPlayingScreener = errorPlayingScreener;
    }

    public String getOk()
    {
        return mOk;
    }

    public void setOk(String ok)
    {
        mOk = ok;
    }

    public String getCancel()
    {
        return mCancel;
    }

    public void setCancel(String cancel)
    {
        mCancel = cancel;
    }

    public String getTimeoutError()
    {
        return mTimeoutError;
    }

    public void setTimeoutError(String timeoutError)
    {
        mTimeoutError = timeoutError;
    }

    public String getNoPermissions()
    {
        return mNoPermissions;
    }

    public void setNoPermissions(String noPermissions)
    {
        mNoPermissions = noPermissions;
    }

    public String getLogoutConfirm()
    {
        return mLogoutConfirm;
    }

    public void setLogoutConfirm(String logoutConfirm)
    {
        mLogoutConfirm = logoutConfirm;
    }

    public String getErrorTitle()
    {
        return mErrorTitle;
    }

    public void setErrorTitle(String errorTitle)
    {
        mErrorTitle = errorTitle;
    }

    public String getConnectionError()
    {
        return mConnectionError;
    }

    public void setConnectionError(String connectionError)
    {
        mConnectionError = connectionError;
    }

    public String getGenericError()
    {
        return mGenericError;
    }

    public void setGenericError(String genericError)
    {
        mGenericError = genericError;
    }

    public String getBadVersion()
    {
        return mBadVersion;
    }

    public void setBadVersion(String badVersion)
    {
        mBadVersion = badVersion;
    }
}
