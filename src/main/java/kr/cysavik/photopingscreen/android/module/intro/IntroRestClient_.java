/*
 * Implements the version-check client over a RestTemplate whose converters, interceptor and base
 * URL are set once in the constructor. updateCheck fills the URL template from its two arguments,
 * performs a GET and returns the decoded body. A failure is rethrown, or, once a handler has been
 * set, passed to that handler, and null is returned.
 */
package kr.cysavik.photopingscreen.android.module.intro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photopingscreen.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.AuthenticateInterceptor;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class IntroRestClient_ implements IntroRestClient {
    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    private String rootUrl;

    public IntroRestClient_() {
        // The base URL can be overridden by the JVM system property rootUrl; otherwise the fixed
        // address is used.
        rootUrl = System.getProperty("rootUrl", "https://www.idolapp.example/boyidol");
        restTemplate = new RestTemplate();
        // Both converters are appended after whatever the template already holds, so earlier
        // converters get first pick of a type they support.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh list replaces any existing interceptors, leaving the authenticating one as the
        // sole entry.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response updateCheck(String idolMemberVer, String idolGroupVer) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // Keys must match the camel-case placeholders in the template exactly; the lowercase query
        // names are separate.
        urlVariables.put("idolGroupVer", idolGroupVer);
        urlVariables.put("idolMemberVer", idolMemberVer);
        Response result = null;
        try {
            // No request entity is sent; the body decoded as Response may still be null if the
            // reply carries none.
            result = restTemplate.exchange(rootUrl + "/infos/?idolmemberver={idolMemberVer}&idolgroupver={idolGroupVer}", HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            // With a handler registered, the exception is consumed and the method returns null, so
            // callers must check.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }
}
