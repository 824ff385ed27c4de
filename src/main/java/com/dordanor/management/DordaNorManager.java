package com.dordanor.management;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.classes.MPConfigurations;
import com.dordanor.classes.OpenUDID_manager;
import com.dordanor.databases.Keys;
import com.dordanor.mpposts.LiveUsers;
import com.dordanor.mpposts.MadarRegisterPush;
import com.dordanor.mpposts.RegisterPush;
import com.dordanor.mpposts.RemovePush;
import com.dordanor.mpposts.SocializeViewPost;

import java.util.Map;

/**
 * Facade for the analytics library. It is its own AnalyticsLoaded and LoadingConfigurations
 * listener: it does its own work on each callback, then forwards it to the optional caller
 * listener if one is set.
 */
public class DordaNorManager implements AnalyticsLoaded , LoadingConfigurations{

    private String serviceUrl;
    private String fallBackServiceUrl;
    private Context mContext;
    private LoadingConfigurations loadingConfigurations;

    private String storageKey;
    private String applicationGuid;
    private boolean updateMinorVersion = true;
    private LoadAnalyticsIntoDataBase loadAnalyticsIntoDatabase;
    private AnalyticsLoaded analyticsLoaded;
    private LocationManager locMan;

    /**
     * Database loading starts inside this constructor, so a dataBaseLoaded result that arrives
     * before setAnalyticsLoadListener is called is not forwarded to anyone.
     */
    public DordaNorManager(Context mContext , boolean loadLocation) {
        this.mContext = mContext;
        OpenUDID_manager.sync(mContext);
        locMan = (LocationManager) this.mContext
                .getSystemService(Context.LOCATION_SERVICE);

        getDordaNor(loadLocation);
    }

    public DordaNorManager(Context mContext , AnalyticsLoaded analyticsLoaded , String applicationGuid , boolean loadLocation) {
        this.mContext = mContext;
        OpenUDID_manager.sync(mContext);
        locMan = (LocationManager) this.mContext
                .getSystemService(Context.LOCATION_SERVICE);
        this.analyticsLoaded = analyticsLoaded;
        getDordaNor(loadLocation);
        // applicationGuid is read only by startAnalyticsSessions, so setting it after the database
        // load has started does not change that load.
        this.applicationGuid = applicationGuid;
    }

    /**
     * Every post object copies these URLs when it is created. Call this before
     * startAnalyticsSessions or any send method. Null values are passed on unchanged.
     */
    public void setServiceUrls(String serviceUrl, String fallBackServiceUrl) {
        this.serviceUrl = serviceUrl;
        this.fallBackServiceUrl = fallBackServiceUrl;
    }

    /**
     * This method used to set your Application Storage Key.
     * @param guid this is your storage key.
     */
    public void setStorageKey(String guid){
        this.storageKey = guid;
    }

    /**
     * This method used to set whether the minor version should be updated.
     * @param minorVersion  true to update the minor version.
     */
    public void setupdateMinorVersion(boolean minorVersion){
        this.updateMinorVersion = minorVersion;
    }

    private void getDordaNor(boolean loadLocation) {
        loadAnalyticsIntoDatabase = new LoadAnalyticsIntoDataBase
                (mContext, loadLocation);
        // The callback target is set before loading starts so that dataBaseLoaded reaches this
        // manager.
        loadAnalyticsIntoDatabase.loaded = this;
        loadAnalyticsIntoDatabase.getDataWithoutLocationToDataBase();
    }


    /**
     * This method used to try to get the user location unless both the network
     * and GPS providers are enabled.
     */
    public void loadLocation(){
        if(!locMan.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ||
                !locMan.isProviderEnabled( LocationManager.GPS_PROVIDER )){
            loadAnalyticsIntoDatabase.loadLocation();
        }
    }

    /**
     * This method used to set an extra listener to be notified when mpconfigurations have been loaded
     * or error happened.
     * @param loadingConfigurations  this is the loading configurations listener.
     */
    public void setConfigurationsListener(LoadingConfigurations loadingConfigurations){
        this.loadingConfigurations = loadingConfigurations;
    }

    /**
     * This method used to set an extra listener to be notified when your Analytics have been loaded
     * you can use it in case you passed null in the initialization.
     * @param analyticsLoaded  this is the analytics loaded listener.
     */
    public void setAnalyticsLoadListener(AnalyticsLoaded analyticsLoaded){
        this.analyticsLoaded = analyticsLoaded;
    }

    /**
     * This callback function is to be called when the
     * loading data to the data base is done.
     * @param analytics the analytics object if the loading successed.
     * @param loacationSent if the location found to be sent to the data base
     */
    @Override
    public void dataBaseLoaded(Analytics analytics, boolean loacationSent) {
        if(analyticsLoaded != null){
            analyticsLoaded.dataBaseLoaded(analytics, loacationSent);
            Log.i("", "this function is called; ");
        }
    }

    /**
     * start() reads the provider list from the stored ANALYTICS_MODULE preference. On a minor
     * version change, sessions start here, once the new module has arrived, rather than in
     * ConfigurationsLoaded.
     */
    @Override
    public void NewAnalyticsModuleLoaded() {
        start();
        if(loadingConfigurations != null){
            loadingConfigurations.NewAnalyticsModuleLoaded();
        }
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations mpConfigurations, Boolean minorVersionChanged, String response) {
        // A Boolean is unboxed here, so a null minorVersionChanged throws NullPointerException. On a
        // minor version change the module is fetched first and start() runs later from
        // NewAnalyticsModuleLoaded. Otherwise the stored module is reused and sessions start at
        // once.
        if(minorVersionChanged){
            GetAnalyticsModule getAnalyticsModule
                    = new GetAnalyticsModule(mContext, this);
            getAnalyticsModule.setServiceUrls(serviceUrl , fallBackServiceUrl);
            getAnalyticsModule.execute();
        }else{
            start();
        }
        // The caller listener is told only after the module request or the session start has been
        // issued.
        if(loadingConfigurations != null){
            loadingConfigurations.ConfigurationsLoaded(mpConfigurations , minorVersionChanged , response);
        }
    }

    /**
     * Errors are forwarded only; no session is started on this path.
     */
    @Override
    public void ConfigurationsError(String errorCode, String errorMessage) {
        if(loadingConfigurations != null){
            loadingConfigurations.ConfigurationsError(errorCode , errorMessage);
        }
    }

    /**
     * This method used to register live user.
     */
    public  void registerLiveUser(){
        // The same LiveUsers post registers with true and removes with false, as in
        // removeLiveUser.
        LiveUsers liveUsers = new LiveUsers(mContext, true);
        liveUsers.setUrls(serviceUrl, fallBackServiceUrl);
        liveUsers.sendLiveUserPost();
    }


    /**
     * This method used to set your socialize view items count.
     *
     * @param count the number of socialize view items.
     * @param itemGuid the current view GUID.
     * @param itemName  the current view name.
     * @param itemType  the current view type.
     */
    public void sendSocializeViewItemCount(int count ,String itemGuid , String itemName , String itemType){
        SocializeViewPost socializeViewPost =
                new SocializeViewPost(mContext, count, itemGuid, itemName,
                        itemType);
        socializeViewPost.setUrls(serviceUrl, fallBackServiceUrl);
        socializeViewPost.sendMpAnalyticPost();
    }

    /**
     * This method used to remove live user.
     */
    public  void removeLiveUser(){
        LiveUsers liveUsers = new LiveUsers(mContext, false);
        liveUsers.setUrls(serviceUrl, fallBackServiceUrl);
        liveUsers.sendLiveUserPost();
    }

    /**
     * This method used to register user on the push server.
     * @param deviceToken  your shared push uniq device id(Mobile push or Outsource push).
     * @param serverUrl  your used server url.
     */
    public void registerMadarPush(String deviceToken , String serverUrl){
        MadarRegisterPush madarRegisterPush =
                new MadarRegisterPush(mContext);
        madarRegisterPush.setUrls(serviceUrl, fallBackServiceUrl);
        madarRegisterPush.sendRegisterPushPost(deviceToken, serverUrl);
    }

    /**
     * This method used to register user on your outsource push server .
     * @param uniqueId  your shared push uniq device id(Mobile push or Outsource push).
     */
    public void registerPush(String uniqueId){
        RegisterPush registerPush =
                new RegisterPush(mContext);
        registerPush.setUrls(serviceUrl, fallBackServiceUrl);
        registerPush.sendRegisterPushPost(uniqueId);
    }

    /**
     * This method is used to remove user from push server on
     * application logOut.
     * @param uniqueId  your old registered uniq device id(Mobile push or Outsource push).
     */
    public void removePush(String uniqueId){
        RemovePush removePush = new RemovePush(mContext);
        removePush.setUrls(serviceUrl, fallBackServiceUrl);
        removePush.sendRemovePushPost(uniqueId);
    }

    /**
     * this function is called when the in app action is trigered
     * and the session started or ended.
     *
     * @param inAppAction
     *            the inappaction trigered.
     * @param appError
     *            the app error
     * @param parameters
     *            the parameters in the event
     */
    public void sendNormalAnalytic( String inAppAction, String appError, Map<String, String> parameters) {
        // Providers are parsed again from the stored module on every event. A null parameters map
        // is sent as "".
        PostAnalyticManager postAnalytic = new PostAnalyticManager(
                mContext,
                DordaNorUtils.getAnalyticsProviders(mContext,
                        DordaNorUtils.GetInfo(mContext,Keys.ANALYTICS_MODULE)
                ),
                inAppAction,
                appError, DordaNorUtils.getParameters(parameters));

        postAnalytic.setServiceUrls(serviceUrl , fallBackServiceUrl);
        postAnalytic.send();
    }

    /**
     * This method is used to start analytics sessions on your required analytics.
     */
    public void startAnalyticsSessions(){
        // Entry point of the session flow. The request calls back ConfigurationsLoaded or
        // ConfigurationsError on this manager. updateMinorVersion, applicationGuid and storageKey
        // are read now, so their setters must run first.
        GetMPConfiguration getMPConfig = new GetMPConfiguration
                (mContext, DordaNorManager.this, updateMinorVersion, applicationGuid,
                        storageKey);
        getMPConfig.setServiceUrls(serviceUrl, fallBackServiceUrl);
        getMPConfig.execute();
    }

    /**
     * The constructor does the work: it starts a session for each known provider in the stored
     * module.
     */
    private void start(){
        new StartSessionForAnalyticProviders(
                mContext, DordaNorUtils.getAnalyticsProviders(mContext,
                DordaNorUtils.GetInfo(mContext,Keys.ANALYTICS_MODULE)));
    }

    /**
     * This method is used to stop analytics sessions on your required analytics.
     */
    public void stopAnalyticsSessions(){
        // As with start(), the constructor ends the provider sessions. The location listener is
        // then stopped only if a loader exists.
        new EndSessionForAnalyticProviders(
                mContext, DordaNorUtils.getAnalyticsProviders(mContext,
                DordaNorUtils.GetInfo(mContext,Keys.ANALYTICS_MODULE)));
        if(loadAnalyticsIntoDatabase != null){
            loadAnalyticsIntoDatabase.stopLocationListener();
        }
    }

    /**
     * This method used to get your application cached configurations.
     */
    public MPConfigurations getCachedConfigurations(){
        // Reads the cache for this storageKey. When nothing is cached or the value does not parse,
        // this returns an empty MPConfigurations, not null. A null storageKey is appended as the
        // text "null".
        return DordaNorUtils.getMpConfigurationObject(mContext, storageKey);
    }
}
