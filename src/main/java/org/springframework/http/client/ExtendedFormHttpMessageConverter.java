package org.springframework.http.client;

import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * The REST clients' form converter. No job needs more than Spring's.
 */
public class ExtendedFormHttpMessageConverter extends FormHttpMessageConverter {
}
