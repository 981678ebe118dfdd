/*
 * Supplies Hilt's application-wide component with the networking, storage and Google sign-in
 * objects. The base URL string and an OkHttp client carrying TokenInterceptor flow into
 * provideApiService, which builds one Retrofit ApiService for the whole app. The preferences
 * DataStore and ApiService are singletons, while the URL, the HTTP client and the sign-in client
 * are unscoped, so each injection of those runs its method again.
 */
package pc7.pandachat.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import pc7.pandachat.R
import pc7.pandachat.data.remote.ApiService
import pc7.pandachat.data.remote.TokenInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * Read from the system property pandachat.apiUrl, so a run can point the app at another
     * server; it ends in /api/, which TokenInterceptor's exemptions expect.
     */
    @Provides
    fun provideBaseUrl(): String = System.getProperty("pandachat.apiUrl", "https://app.example/api/")

    /**
     * Requests an ID token for the web client id in the string resources, plus the email, so the
     * signed-in account carries the token that onGoogleLoginSuccess sends on.
     */
    @Provides
    fun provideGoogleSignInClient(@ApplicationContext context: Context): GoogleSignInClient =
        GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        )

    /**
     * Every call passes through TokenInterceptor; no other interceptors or timeouts are set, so
     * OkHttp's defaults apply.
     */
    @Provides
    fun provideOkHttpClient(tokenInterceptor: TokenInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(tokenInterceptor).build()

    /**
     * One store per file is allowed, and every UserRepository asks for it, hence the singleton.
     */
    @Provides
    @Singleton
    fun providePreferencesDataStore(@ApplicationContext appContext: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { appContext.preferencesDataStoreFile("user_preferences") }

    /**
     * KotlinJsonAdapterFactory lets Moshi handle Kotlin classes that have no generated adapter,
     * and Retrofit's builder rejects a base URL that does not end in a slash.
     */
    @Provides
    @Singleton
    fun provideApiService(baseUrl: String, okHttpClient: OkHttpClient): ApiService =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(
                MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
            )
            .build()
            .create(ApiService::class.java)
}
