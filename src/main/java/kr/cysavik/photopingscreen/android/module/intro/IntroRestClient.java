/*
 * Declares a client for one GET endpoint under a fixed base URL, with form and Gson body
 * converters and an authenticating interceptor on every request; errors may go to a handler set
 * through the inherited interface.
 */
package kr.cysavik.photopingscreen.android.module.intro;

import kr.cysavik.photopingscreen.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.AuthenticateInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl = "https://www.idolapp.example/boyidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = { AuthenticateInterceptor.class })
public interface IntroRestClient extends RestClientErrorHandling {

    // The lowercase query keys differ from the camel-case placeholder names that receive the
    // argument values.
    @Get("/infos/?idolmemberver={idolMemberVer}&idolgroupver={idolGroupVer}")
    Response updateCheck(String idolMemberVer, String idolGroupVer);
}
