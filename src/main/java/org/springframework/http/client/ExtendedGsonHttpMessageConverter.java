package org.springframework.http.client;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The REST clients' JSON converter; it reads Response. No job needs more than Spring's.
 */
public class ExtendedGsonHttpMessageConverter extends GsonHttpMessageConverter {
}
