/*
 * Most of the static helpers here wrap a single platform or AndroidX call: building a request or
 * tracing-config builder, casting an Object to a topics type, returning a class literal, reading
 * encrypted topics, or passing styleable attribute data to a view. They hold no state and never
 * call one another, so they can be used in any order, and each one that returns a value returns
 * exactly what its wrapped constructor, cast or method produces.
 */
package androidx.tracing;

import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.signals.UpdateSignalsRequest;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Declares only static methods and no fields, so no instance is ever needed.
 */
public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ WebTriggerParams.Builder createWebTriggerParamsBuilder(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    /**
     * Passes the list and URI to the builder constructor in that same order; because the parameter
     * is a raw List, its element type is not checked here.
     */
    public static /* synthetic */ WebTriggerRegistrationRequest.Builder createWebTriggerRegistrationRequestBuilder(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ UpdateSignalsRequest.Builder createUpdateSignalsRequestBuilder(Uri uri) {
        return new UpdateSignalsRequest.Builder(uri);
    }

    public static /* synthetic */ GetTopicsRequest.Builder createGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * A non-null object of another type makes this cast throw ClassCastException, while a null
     * argument is returned as null.
     */
    public static /* synthetic */ GetTopicsResponse castToGetTopicsResponse(Object o) {
        return (GetTopicsResponse) o;
    }

    public static /* synthetic */ Topic castToTopic(Object o) {
        return (Topic) o;
    }

    public static /* synthetic */ TopicsManager castToTopicsManager(Object o) {
        return (TopicsManager) o;
    }

    public static /* synthetic */ TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * Returns the Class object itself; no TopicsManager instance is created.
     */
    public static /* synthetic */ Class getTopicsManagerClass() {
        return TopicsManager.class;
    }

    public static /* synthetic */ void noOpFirst() {
    }

    /**
     * Passes all six arguments to the view unchanged and in the same order.
     */
    public static /* synthetic */ void saveRecyclerViewAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray ta, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, ta, defStyleAttr, defStyleRes);
    }

    public static /* synthetic */ void saveViewPager2AttributeData(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray ta, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, ta, defStyleAttr, defStyleRes);
    }

    /**
     * The result is a raw List, so the caller gets no element type from this signature.
     */
    public static /* synthetic */ List getEncryptedTopics(GetTopicsResponse getTopicsResponse) {
        return getTopicsResponse.getEncryptedTopics();
    }

    public static /* synthetic */ void noOpSecond() {
    }

    public static /* synthetic */ void noOpThird() {
    }

    public static /* synthetic */ void noOpFourth() {
    }
}
