/*
 * Declares the one GET call for a page of lock screen items. It sends the selected group and
 * member ids, the screen size, a start key and a count. Replies are read into Response by the
 * listed converters, and each request passes the authentication interceptor. LockScreenRestClient_
 * implements it with the same path, converters and interceptor.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import kr.cysavik.photopingscreen.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.AuthenticateInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl = "https://www.idolapp.example/boyidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = { AuthenticateInterceptor.class })
public interface LockScreenRestClient extends RestClientErrorHandling {

    /**
     * Ids are comma-separated; either list may be empty. Items start at key and number at most
     * count.
     */
    @Get("/lockscreens/?groups={groupIds}&members={memberIds}&width={width}&height={height}&key={key}&count={count}")
    Response getLockScreens(String groupIds, String memberIds, int width, int height, int key, int count);
}
