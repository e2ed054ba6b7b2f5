/*
 * Implements LockScreenRestClient with a Spring RestTemplate. The constructor sets the root URL,
 * adds the two converters and installs the authentication interceptor. getLockScreens fills the
 * path's placeholders from its arguments, sends a GET and returns the body as a Response. A
 * RestClientException goes to the error handler when one is set, and the method then returns null;
 * with no handler it is rethrown.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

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

public final class LockScreenRestClient_ implements LockScreenRestClient {
    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    private String rootUrl;

    public LockScreenRestClient_() {
        // The system property rootUrl, when set, replaces the built-in root for every call.
        rootUrl = System.getProperty("rootUrl", "https://www.idolapp.example/boyidol");
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh list is installed first, so the add below has a list to append to.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getLockScreens(String groupIds, String memberIds, int width, int height, int key, int count) {
        // The map keys must match the placeholder names in the path; for example, groupIds "3,4"
        // fills {groupIds}.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("groupIds", groupIds);
        urlVariables.put("memberIds", memberIds);
        urlVariables.put("width", width);
        urlVariables.put("height", height);
        urlVariables.put("key", key);
        urlVariables.put("count", count);
        // Stays null when the handler takes the exception, so callers must check for null.
        Response result = null;
        try {
            result = restTemplate.exchange(rootUrl + "/lockscreens/?groups={groupIds}&members={memberIds}&width={width}&height={height}&key={key}&count={count}", HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }
}
