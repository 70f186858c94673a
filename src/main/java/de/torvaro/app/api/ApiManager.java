/*
 * Holds one Retrofit-created implementation of each backend API interface, seventeen in all. All
 * of them are built once in the constructor from the injected Retrofit instance, and each getter
 * returns the stored one. @Singleton scope lets the injector share one ApiManager within its
 * component, so all callers use the same API objects.
 */
package de.torvaro.app.api;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
public class ApiManager {
    private LoginApi loginApi;
    private BackendAnalyticsApi backendAnalyticsApi;
    private HoomApi hoomApi;

    private ChatApi chatApi;
    private CommentApi commentApi;
    private AppSettingsApi appSettingsApi;
    private AchievementsApi achievementsApi;
    private SettingsApi settingsApi;
    private LocationApi locationApi;
    private LegalApi legalApi;
    private UserApi userApi;
    private ProfilesApi profileApi;
    private EventApi eventApi;
    private GenericDataApi genericDataApi;
    private ReportApi reportApi;
    private ContactsApi contactsApi;
    private GroupApi groupApi;


    @Inject
    public ApiManager(Retrofit retrofit) {
        initApis(retrofit);
    }

    /**
     * retrofit.create returns a proxy that turns each annotated method into an HTTP request
     * relative to Retrofit's base URL; every field is set here, so no getter returns null.
     */
    private void initApis(Retrofit retrofit) {
        loginApi = retrofit.create(LoginApi.class);
        backendAnalyticsApi = retrofit.create(BackendAnalyticsApi.class);
        hoomApi = retrofit.create(HoomApi.class);
        chatApi = retrofit.create(ChatApi.class);
        commentApi = retrofit.create(CommentApi.class);
        appSettingsApi = retrofit.create(AppSettingsApi.class);
        achievementsApi = retrofit.create(AchievementsApi.class);
        settingsApi = retrofit.create(SettingsApi.class);
        locationApi = retrofit.create(LocationApi.class);
        legalApi = retrofit.create(LegalApi.class);
        userApi = retrofit.create(UserApi.class);
        eventApi = retrofit.create(EventApi.class);
        genericDataApi = retrofit.create(GenericDataApi.class);
        reportApi = retrofit.create(ReportApi.class);
        contactsApi = retrofit.create(ContactsApi.class);
        groupApi = retrofit.create(GroupApi.class);
        profileApi = retrofit.create(ProfilesApi.class);
    }

    public ReportApi getReportApi() {
        return reportApi;
    }

    public LoginApi getLoginApi() {
        return loginApi;
    }

    public GroupApi getGroupApi() {
        return groupApi;
    }

    public HoomApi getHoomApi() {
        return hoomApi;
    }

    public BackendAnalyticsApi getBackendAnalyticsApi() {
        return backendAnalyticsApi;
    }

    public ChatApi getChatApi() {
        return chatApi;
    }

    public CommentApi getCommentApi() {
        return commentApi;
    }

    public AppSettingsApi getAppSettingsApi() {
        return appSettingsApi;
    }

    public AchievementsApi getAchievementsApi() {
        return achievementsApi;
    }

    public SettingsApi getSettingsApi() {
        return settingsApi;
    }

    public LocationApi getLocationApi() {
        return locationApi;
    }

    public LegalApi getLegalApi() {
        return legalApi;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public EventApi getEventApi() {
        return eventApi;
    }

    public ContactsApi getContactsApi() {
        return contactsApi;
    }

    public GenericDataApi getGenericDataApi() {
        return genericDataApi;
    }

    public ProfilesApi getProfileApi() {
        return profileApi;
    }

}
