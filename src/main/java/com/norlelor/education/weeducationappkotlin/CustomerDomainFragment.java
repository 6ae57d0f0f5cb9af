/*
 * Lets the user pick a customer domain from a searchable list loaded over HTTP, or forwards to the
 * login screen when a domain was passed in. onCreate reads the domain and base URL arguments and
 * the section titles. onViewCreated wires the toolbar, search field and scroll listener and starts
 * fetchCustomers. The OkHttp callback reads the body on a network thread; then parseCustomers and
 * loadRecentCustomers fill customers, customerNames and sections on the UI thread, and
 * updateAdapter rebuilds the list from sections. Search changes call filterSections, which
 * rewrites the all section's items.
 */
package com.norlelor.education.weeducationappkotlin;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.collections.CollectionsKt;

import androidx.navigation.NavController;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import adapter.CustomerSectionAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.CustomerInfo;
import app.auth.R;

import databinding.FragmentCustomerDomainBinding;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import model.CustomerSection;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.Json;

/**
 * Every UI helper reads binding, which onCreateView sets. A helper called before that throws
 * through throwUninitializedPropertyAccessException, so the null assignment that follows each such
 * call never runs.
 */
public final class CustomerDomainFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned only in onCreateView and never cleared in this class.
     */
    private FragmentCustomerDomainBinding binding;
    /**
     * A non-empty value means a domain was already chosen, and onViewCreated moves on to the login
     * screen with it and baseUrl.
     */
    private String customerDomain;
    /**
     * Passed to ApiClient to build the customer URL, and to every CustomerSectionAdapter that
     * updateAdapter creates.
     */
    private String baseUrl;
    /**
     * Translated section titles, set in onCreate and used to find sections by title. The all section is
     * created with this exact string instance.
     */
    private String allTranslatedText;
    /**
     * Used like allTranslatedText, but to find the recent section. When that section exists it
     * sits at index 0, because loadRecentCustomers adds it right after clearing sections.
     */
    private String recentTranslatedText;
    /**
     * Replaced by a fresh mutable list on each successful parse. A SerializationException leaves
     * the previous list in place.
     */
    private List<CustomerInfo> customers = new ArrayList<>();
    /**
     * Display names of customers in the same order, cleared in parseCustomers and refilled in
     * loadRecentCustomers. This list object becomes the all section's items, so filterSections
     * puts it back before each search.
     */
    private List<String> customerNames = new ArrayList<>();
    /**
     * Names from stored recent customers that are also among the loaded customers. The recent
     * section is built on this same list object.
     */
    private List<String> matchedNames = new ArrayList<>();
    /**
     * Holds the recent section, if any, followed by the all section. updateAdapter and
     * onQueryTextChange reach sections by index 0 or 1, so they depend on this order.
     */
    private final List<CustomerSection> sections = new ArrayList<>();


    /**
     * Stretches the text view found by search_src_text to the search view's height and widens the image
     * found by search_mag_icon by 4 dp on each side. Either lookup may return null and is then skipped.
     */
    private final void adjustHeaderPadding() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        FragmentCustomerDomainBinding checkedBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        TextView textView = (TextView) currentBinding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        ViewGroup.LayoutParams layoutParams = null;
        if (textView != null) {
            layoutParams = textView.getLayoutParams();
        }
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        FragmentCustomerDomainBinding nextBinding = this.binding;
        if (nextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = nextBinding;
        }
        ImageView imageView = (ImageView) checkedBinding.searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        // The padding is 4 dp converted to pixels, and the cast drops any fraction. For example,
        // density 2.75 gives 11.0, so 11 px; density 1.5 gives 6 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        if (imageView != null) {
            imageView.setPadding(imageView.getPaddingLeft() + padding, imageView.getPaddingTop(), imageView.getPaddingRight() + padding, imageView.getPaddingBottom());
        }
    }

    /**
     * Sets the list's content description to the count text and marks it important for
     * accessibility.
     */
    private final void announceResultCount(int count) {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        RecyclerView customerList = currentBinding.customerList;
        Intrinsics.checkNotNullExpressionValue(customerList, "customerList");
        String description = getString(R.string.result_count_description, count);
        Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
        customerList.setContentDescription(description);
        customerList.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Posting defers the announcement to a later pass of the view's message queue, after the
        // description above is in place.
        customerList.post(new Runnable() {
            @Override
            public final void run() {
                CustomerDomainFragment.sendResultCountEvent(customerList);
            }
        });
    }

    /**
     * Runs from the Runnable that announceResultCount posts.
     */
    private static final void sendResultCountEvent(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "$customerListLayout");
        recyclerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
    }

    /**
     * Works like announceResultCount, but for the no-results panel. Its description is the title
     * and the hint joined by a period and a space.
     */
    private final void announceNoResults() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        LinearLayout noResultsLayout = currentBinding.noResultsLayout;
        Intrinsics.checkNotNullExpressionValue(noResultsLayout, "noResultsLayout");
        String title = getString(R.string.no_results_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String hint = getString(R.string.no_results_hint);
        Intrinsics.checkNotNullExpressionValue(hint, "getString(...)");
        // For a title X and a hint Y, the description reads "X. Y".
        noResultsLayout.setContentDescription(title + ". " + hint);
        noResultsLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        noResultsLayout.post(new Runnable() {
            @Override
            public final void run() {
                CustomerDomainFragment.sendNoResultsEvent(noResultsLayout);
            }
        });
    }

    private static final void sendNoResultsEvent(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "$noResultsLayout");
        linearLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
    }

    /**
     * Points the all section at list and rebinds the adapter. Returns early when isAdded() is false.
     */
    private final void updateAdapter(List<String> list) {
        if (!isAdded()) {
            return;
        }
        // Both lookups compare titles with areEqual, which uses equals, unlike the identity test
        // in filterSections.
        CustomerSection allSection;
        Iterator<CustomerSection> allIterator = this.sections.iterator();
        while (true) {
            if (allIterator.hasNext()) {
                CustomerSection section = allIterator.next();
                String title = section.getTitle();
                String allTitle = this.allTranslatedText;
                if (allTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("allTranslatedText");
                    allTitle = null;
                }
                // For sections [recent, all], allSection ends up as index 1 and recentSection as
                // index 0.
                if (Intrinsics.areEqual(title, allTitle)) {
                    allSection = section;
                    break;
                }
            } else {
                allSection = null;
                break;
            }
        }
        CustomerSection recentSection;
        Iterator<CustomerSection> recentIterator = this.sections.iterator();
        while (true) {
            if (recentIterator.hasNext()) {
                CustomerSection section = recentIterator.next();
                String title = section.getTitle();
                String recentTitle = this.recentTranslatedText;
                if (recentTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recentTranslatedText");
                    recentTitle = null;
                }
                if (Intrinsics.areEqual(title, recentTitle)) {
                    recentSection = section;
                    break;
                }
            } else {
                recentSection = null;
                break;
            }
        }
        // If there is no all section yet, as right after loadRecentCustomers clears sections, a
        // new one is appended that holds list itself, after any recent section. With two matched
        // recent names, sections becomes [recent, all]; with none, it becomes [all].
        if (allSection == null) {
            List<CustomerSection> list2 = this.sections;
            String allTitle = this.allTranslatedText;
            if (allTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("allTranslatedText");
                allTitle = null;
            }
            list2.add(new CustomerSection(allTitle, list, true));
        } else {
            // With a recent section the all section is at index 1; otherwise it is at index 0.
            if (recentSection != null) {
                this.sections.get(1).setItems(list);
            } else {
                this.sections.get(0).setItems(list);
            }
        }
        FragmentCustomerDomainBinding currentBinding = this.binding;
        FragmentCustomerDomainBinding checkedBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        Context context = currentBinding.customerList.getContext();
        // A new layout manager and a new adapter are created on every call, so the whole list is
        // redrawn from sections each time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        FragmentCustomerDomainBinding layoutBinding = this.binding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBinding = null;
        }
        layoutBinding.customerList.setLayoutManager(linearLayoutManager);
        FragmentCustomerDomainBinding adapterBinding = this.binding;
        if (adapterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = adapterBinding;
        }
        RecyclerView recyclerView = checkedBinding.customerList;
        List<CustomerSection> list3 = this.sections;
        List<CustomerInfo> list4 = this.customers;
        String currentBaseUrl = this.baseUrl;
        String checkedBaseUrl = null;
        if (currentBaseUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
        } else {
            checkedBaseUrl = currentBaseUrl;
        }
        // The adapter is handed this fragment's own sections and customers list objects.
        recyclerView.setAdapter(new CustomerSectionAdapter(list3, list4, checkedBaseUrl));
    }

    /**
     * Drops focus from the search field as soon as the user starts dragging the list.
     */
    private final void addScrollListener() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.customerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs from the Runnable posted in onScrollStateChanged.
            private static final void clearFocusOnUi(CustomerDomainFragment customerDomainFragment) {
                Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
                FragmentCustomerDomainBinding fragmentBinding = customerDomainFragment.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentBinding = null;
                }
                fragmentBinding.searchView.clearFocus();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                FragmentActivity activity;
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                FragmentCustomerDomainBinding fragmentBinding = CustomerDomainFragment.this.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentBinding = null;
                }
                // Acts only when the search field has focus, newState is SCROLL_STATE_DRAGGING
                // and an activity is attached. Other scroll states are ignored.
                if (!fragmentBinding.searchView.hasFocus() || newState != RecyclerView.SCROLL_STATE_DRAGGING || (activity = CustomerDomainFragment.this.getActivity()) == null) {
                    return;
                }
                // runOnUiThread runs the clear at once here, because RecyclerView delivers scroll
                // callbacks on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        clearFocusOnUi(CustomerDomainFragment.this);
                    }
                });
            }
        });
    }

    /**
     * Installs the query listener. An empty or blank query restores the full list and hides the
     * no-results panel. Any other text hides the recent section and filters the all section.
     */
    private final void setupSearch() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                CharSequence trimmedText = null;
                // Trimming only decides which branch runs. filterSections still receives newText
                // untrimmed, so " al" is searched as " al".
                if (newText != null) {
                    trimmedText = StringsKt.trim(newText).toString();
                }
                CustomerSection recentSection;
                Iterator<CustomerSection> iterator = CustomerDomainFragment.this.getSections().iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        CustomerSection next = iterator.next();
                        // Section 0 is shown or hidden below only when a section with the
                        // translated recent title exists.
                        if (Intrinsics.areEqual(next.getTitle(), CustomerDomainFragment.this.recentTranslatedText)) {
                            recentSection = next;
                            break;
                        }
                    } else {
                        recentSection = null;
                        break;
                    }
                }
                FragmentCustomerDomainBinding fragmentBinding = CustomerDomainFragment.this.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentBinding = null;
                }
                if (fragmentBinding.searchView.getQuery() != null) {
                    // For example, "   " trims to empty and takes this branch, which rebinds with
                    // customerNames.
                    if (trimmedText == null || trimmedText.length() == 0) {
                        if (recentSection != null) {
                            // Index 0 is the recent section whenever one exists, since it is added
                            // before the all section.
                            CustomerDomainFragment.this.getSections().get(0).setVisible(true);
                        }
                        CustomerDomainFragment customerDomainFragment = CustomerDomainFragment.this;
                        customerDomainFragment.updateAdapter(customerDomainFragment.customerNames);
                        FragmentCustomerDomainBinding noResultsBinding = CustomerDomainFragment.this.binding;
                        if (noResultsBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            noResultsBinding = null;
                        }
                        noResultsBinding.noResultsLayout.setVisibility(View.GONE);
                        FragmentCustomerDomainBinding listBinding = CustomerDomainFragment.this.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            listBinding = null;
                        }
                        listBinding.customerList.setVisibility(View.VISIBLE);
                    } else {
                        if (recentSection != null) {
                            // Hiding the recent section leaves only the all section's matches on
                            // screen.
                            CustomerDomainFragment.this.getSections().get(0).setVisible(false);
                        }
                        // Filtering is skipped while sections is empty, as before the first load
                        // finishes.
                        if (CustomerDomainFragment.this.getSections().size() > 0) {
                            CustomerDomainFragment.this.filterSections(newText);
                        }
                    }
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                FragmentCustomerDomainBinding fragmentBinding = CustomerDomainFragment.this.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentBinding = null;
                }
                fragmentBinding.searchView.clearFocus();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
        });
    }

    /**
     * Sets the toolbar title and makes the navigation icon run navigateBack.
     */
    private final void setupToolbar() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        FragmentCustomerDomainBinding checkedBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.toolbar.setTitle(getString(R.string.customer_domain_title));
        FragmentCustomerDomainBinding nextBinding = this.binding;
        if (nextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = nextBinding;
        }
        checkedBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomerDomainFragment.onNavigationClick(CustomerDomainFragment.this, view);
            }
        });
    }

    private static final void onNavigationClick(CustomerDomainFragment customerDomainFragment, View view) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        customerDomainFragment.navigateBack();
    }

    /**
     * Called from loadRecentCustomers on the UI thread, so the query change runs at once. Nothing
     * happens when there is no activity.
     */
    private final void resetSearch() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CustomerDomainFragment.clearSearchQuery(CustomerDomainFragment.this);
                }
            });
        }
    }

    /**
     * An empty query is the case that onQueryTextChange handles by restoring customerNames and
     * hiding the no-results panel.
     */
    private static final void clearSearchQuery(CustomerDomainFragment customerDomainFragment) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        FragmentCustomerDomainBinding currentBinding = customerDomainFragment.binding;
        FragmentCustomerDomainBinding checkedBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.searchView.setQuery("", true);
        FragmentCustomerDomainBinding nextBinding = customerDomainFragment.binding;
        if (nextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = nextBinding;
        }
        checkedBinding.searchView.clearFocus();
    }

    /**
     * Clears the stored domain, base URL and country (set to Unknown) before navigating, so the
     * stored selection does not outlive this screen. The back-press callback in onCreate repeats these
     * steps. Without an activity, nothing happens.
     */
    private final void navigateBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoginStorage loginStorage = new LoginStorage(activity);
            loginStorage.setCustomer(null);
            loginStorage.setBaseUrl(null);
            loginStorage.setSelectedCountry(LoginStorage.Country.Unknown);
            // navigateUp runs only when an activity is present, and only after the three storage
            // writes.
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    /**
     * Collects the names in the all section that match query, toggles the no-results panel and
     * passes the matches to updateAdapter. An empty result still reaches updateAdapter and empties
     * the all section.
     */
    private final void filterSections(String query) {
        // Resets the last section, which is the all section once one exists, to every name. This
        // way each search starts from the full list and not from the previous matches. Example:
        // with names [Alpha, Beta], the query "al" leaves [Alpha]; a following query "be" still
        // finds Beta.
        if (!this.sections.isEmpty()) {
            List<CustomerSection> list = this.sections;
            list.get(CollectionsKt.getLastIndex(list)).setItems(this.customerNames);
        }
        ArrayList allMatches = new ArrayList();
        for (CustomerSection section : this.sections) {
            String title = section.getTitle();
            String allText = this.allTranslatedText;
            if (allText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("allTranslatedText");
                allText = null;
            }
            // The "all" section holds the very string instance it was created with.
            if (title == allText) {
                Iterable items = section.getItems();
                ArrayList matches = new ArrayList();
                for (Object name : items) {
                    // The query is lower-cased with Locale.ROOT, and contains also ignores case,
                    // so "AL" and "al" match the same names.
                    String lowerQuery = query.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerQuery, "toLowerCase(...)");
                    if (StringsKt.contains((String) name, lowerQuery, true)) {
                        // Matches keep the order of customerNames, so "a" on [Beta, Alpha] gives
                        // [Beta, Alpha].
                        matches.add(name);
                    }
                }
                allMatches.addAll(matches);
                // With no match, the panel is shown, the list is removed from layout
                // and the result is announced.
                if (matches.isEmpty()) {
                    FragmentCustomerDomainBinding currentBinding = this.binding;
                    FragmentCustomerDomainBinding checkedBinding = null;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }
                    currentBinding.noResultsLayout.setVisibility(View.VISIBLE);
                    FragmentCustomerDomainBinding nextBinding = this.binding;
                    if (nextBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    } else {
                        checkedBinding = nextBinding;
                    }
                    checkedBinding.customerList.setVisibility(View.GONE);
                    announceNoResults();
                } else {
                    FragmentCustomerDomainBinding currentBinding = this.binding;
                    FragmentCustomerDomainBinding checkedBinding = null;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }
                    currentBinding.noResultsLayout.setVisibility(View.GONE);
                    FragmentCustomerDomainBinding nextBinding = this.binding;
                    if (nextBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    } else {
                        checkedBinding = nextBinding;
                    }
                    checkedBinding.customerList.setVisibility(View.VISIBLE);
                    // allMatches only ever receives all-section matches, so this is the count of
                    // those.
                    announceResultCount(allMatches.size());
                }
            }
        }
        updateAdapter(allMatches);
    }

    /**
     * Shows the overlay and sends one asynchronous GET for the customer list of the stored
     * country. Responses come back through onCustomersLoaded and failures through showError.
     */
    private final void fetchCustomers() {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // Read once and kept final so that the callback passes this same id on to parseCustomers.
        final int countryId = new LoginStorage(context).getSelectedCountry();
        showLoadingOverlay();
        Context requestContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requestContext, "requireContext(...)");
        String baseUrl = this.baseUrl;
        if (baseUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            baseUrl = null;
        }
        // ApiClient builds the URL from the context, the base URL and the country id. The URL is
        // logged at debug level.
        String url = new ApiClient(requestContext, baseUrl).customerUrl(countryId);
        Log.d("CustomerDomainFragment", "url " + url);
        Request request = new Request.Builder().url(url).build();
        // A new OkHttpClient is built for this single call.
        Call customersCall = new OkHttpClient.Builder().build().newCall(request);
        try {
            // Never runs; lets the IOException handler below compile.
            if (false) {
                throw (IOException) null;
            }
            // enqueue returns at once. Both callbacks run on a network thread and do nothing when
            // isAdded() is false.
            customersCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    FragmentActivity activity = CustomerDomainFragment.this.getActivity();
                    if (CustomerDomainFragment.this.isAdded() && activity != null) {
                        // The body is read here, off the main thread. The lists that the adapter
                        // shows are then changed on the UI thread.
                        final Response loaded = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
                        // peekBody(Long.MAX_VALUE) copies the whole body into memory, so the
                        // original response can be closed here while the copy is read later on the
                        // UI thread.
                        response.close();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                CustomerDomainFragment.onCustomersLoaded(CustomerDomainFragment.this, loaded, countryId);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    // Unlike onResponse, this branch does not check for an activity here;
                    // showError checks for one before posting the dialog.
                    if (CustomerDomainFragment.this.isAdded()) {
                        Log.d("CustomerDomainFragment", "failure " + e);
                        CustomerDomainFragment customerDomainFragment = CustomerDomainFragment.this;
                        String message = customerDomainFragment.getString(R.string.load_error);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        customerDomainFragment.showError(message);
                    }
                }
            });
        } catch (IOException exception) {
            Log.e("CustomerDomainFragment", "exception thrown", exception);
            String message = getString(R.string.load_error);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            showError(message);
        }
    }

    /**
     * Runs on the UI thread. An IOException from reading the copied body is logged only and is not
     * shown to the user.
     */
    private static final void onCustomersLoaded(CustomerDomainFragment customerDomainFragment, Response response, int countryId) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        if (customerDomainFragment.isAdded()) {
            try {
                customerDomainFragment.handleResponseOrError(response, countryId);
            } catch (IOException exception) {
                Log.e("CustomerDomainFragment", "exception thrown", exception);
            }
        }
    }

    /**
     * A false isSuccessful() shows the load error without reading the body.
     */
    private final void handleResponseOrError(Response response, int countryId) throws IOException {
        if (response.isSuccessful()) {
            parseCustomers(response, countryId);
        } else {
            String message = getString(R.string.load_error);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            showError(message);
        }
    }

    /**
     * Runs on the UI thread with the body already read. A parse failure posts the error dialog.
     * Every path ends by hiding the overlay.
     */
    private final void parseCustomers(Response response, int countryId) throws IOException {
        String text;
        ResponseBody body = response.body();
        // A null body gives null text, which skips parsing and leaves customerNames empty after
        // the clear below.
        String bodyText = (body == null || (text = body.string()) == null) ? null : text;
        // Cleared before parsing, so a failed parse leaves no names from an earlier load.
        customerNames.clear();
        if (bodyText != null) {
            try {
                Json json = Json.Default;
                // Decodes a JSON array of CustomerInfo objects with the default Json settings and
                // copies the result into a mutable list.
                this.customers = (List<CustomerInfo>) CollectionsKt.toMutableList((Collection) json.decodeFromString(new ArrayListSerializer(CustomerInfo.Companion.serializer()), bodyText));
                Log.d("CustomerDomainFragment", "Received " + this.customers.size() + " customer info");
                // With countryId 0, loadRecentCustomers does not run, so customerNames stays empty
                // and the list is not rebuilt here.
                if (countryId != 0) {
                    loadRecentCustomers(countryId);
                }
            } catch (SerializationException exception) {
                Log.e("CustomerDomainFragment", "Response could not be parsed as a JSON");
                String message = getString(R.string.load_error);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                showError(message);
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CustomerDomainFragment.onCustomersParsed(CustomerDomainFragment.this);
                }
            });
        }
    }

    private static final void onCustomersParsed(CustomerDomainFragment customerDomainFragment) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        customerDomainFragment.hideLoadingOverlay();
    }

    /**
     * Builds the recent section from the stored domains for this country that also appear in
     * customers. It then refills customerNames and asks the UI thread to rebuild the list.
     */
    private final void loadRecentCustomers(int countryId) {
        // Clears the search field first, so an old query does not stay in the field over the newly
        // built list.
        this.resetSearch();
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        List<CustomerInfo> recentCustomers = new LoginStorage(context).getCountryDomains(countryId);
        this.matchedNames.clear();
        if (recentCustomers != null) {
            // Walks the stored list from its end, so matched names come out in reverse of the
            // stored order. An entry matches only when a loaded customer has the same domain id
            // and display name, and the first such customer ends the inner search.
            Iterator<CustomerInfo> it = CollectionsKt.reversed(recentCustomers).iterator();
            while (true) {
                if (it.hasNext()) {
                    CustomerInfo recent = it.next();
                    Iterator<CustomerInfo> it2 = this.customers.iterator();
                    while (it2.hasNext()) {
                        CustomerInfo customer = it2.next();
                        if (Intrinsics.areEqual(customer.getDomainId(), recent.getDomainId()) && Intrinsics.areEqual(customer.getDisplayName(), recent.getDisplayName())) {
                            this.matchedNames.add(recent.getDisplayName());
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            // sections is cleared only when stored entries exist. The all section is then missing,
            // so the next updateAdapter appends a fresh one.
            this.sections.clear();
            // Without any matched name no recent section is added, and the all section alone ends
            // up at index 0.
            if (!this.matchedNames.isEmpty()) {
                List<CustomerSection> list = this.sections;
                String recentTitle = this.recentTranslatedText;
                if (recentTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recentTranslatedText");
                    recentTitle = null;
                }
                list.add(new CustomerSection(recentTitle, this.matchedNames, true));
            }
        }
        Iterator<CustomerInfo> it3 = this.customers.iterator();
        while (it3.hasNext()) {
            // customerNames was cleared in parseCustomers, so after this loop it holds exactly the
            // loaded display names, in customers order.
            this.customerNames.add(it3.next().getDisplayName());
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CustomerDomainFragment.showCustomerNames(CustomerDomainFragment.this);
                }
            });
        }
    }

    /**
     * Rebinds with the full name list. When the all section is missing, updateAdapter creates it
     * around customerNames itself.
     */
    private static final void showCustomerNames(CustomerDomainFragment customerDomainFragment) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        customerDomainFragment.updateAdapter(customerDomainFragment.customerNames);
    }

    /**
     * Can be called from any thread, since the dialog is always shown through runOnUiThread.
     * Without an activity the message is dropped.
     */
    private final void showError(final String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CustomerDomainFragment.showErrorDialog(CustomerDomainFragment.this, message);
                }
            });
        }
    }

    /**
     * Hides the overlay first. The dialog cannot be cancelled, so its OK button is the only way to
     * close it, and OK leads back through navigateBack.
     */
    private static final void showErrorDialog(final CustomerDomainFragment customerDomainFragment, String message) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        Intrinsics.checkNotNullParameter(message, "$errMessage");
        customerDomainFragment.hideLoadingOverlay();
        new AlertDialog.Builder(customerDomainFragment.getActivity()).setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                CustomerDomainFragment.onErrorDialogClick(customerDomainFragment, dialogInterface, which);
            }
        }).setCancelable(false).show();
    }

    private static final void onErrorDialogClick(CustomerDomainFragment customerDomainFragment, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        if (dialogInterface != null) {
            customerDomainFragment.navigateBack();
        }
    }

    /**
     * Fades the overlay to 80% opacity over 200 ms. The overlay is set VISIBLE only in the end
     * action, once that fade finishes.
     */
    private final void showLoadingOverlay() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.loadingOverlay.animate().alpha(0.8f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                CustomerDomainFragment.onFadeInEnd(CustomerDomainFragment.this);
            }
        });
    }

    private static final void onFadeInEnd(CustomerDomainFragment customerDomainFragment) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        FragmentCustomerDomainBinding currentBinding = customerDomainFragment.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the overlay to fully transparent over 200 ms, and only then sets it to GONE.
     */
    private final void hideLoadingOverlay() {
        FragmentCustomerDomainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.loadingOverlay.animate().alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                CustomerDomainFragment.onFadeOutEnd(CustomerDomainFragment.this);
            }
        });
    }

    private static final void onFadeOutEnd(CustomerDomainFragment customerDomainFragment) {
        Intrinsics.checkNotNullParameter(customerDomainFragment, "this$0");
        FragmentCustomerDomainBinding currentBinding = customerDomainFragment.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Returns the fragment's own list, so changes made through it, as in onQueryTextChange, act on
     * the sections that the adapter shows.
     */
    public final List<CustomerSection> getSections() {
        return this.sections;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        FragmentCustomerDomainBinding inflated = FragmentCustomerDomainBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        RelativeLayout root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("CustomerDomainFragment", "Destroy CustomerDomainFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        setupToolbar();
        NavController navController = NavHostFragment.findNavController(this);
        String customerDomain = this.customerDomain;
        if (customerDomain == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerDomain");
            customerDomain = null;
        }
        // Example: customerDomain "x" navigates to login with "x" and baseUrl, while "" keeps the
        // user on this screen.
        if (!Intrinsics.areEqual(customerDomain, "")) {
            CustomerDomainFragmentDirections.CustomerDomainDirectionsFactory directions = CustomerDomainFragmentDirections.customerDomainDirectionsFactory;
            String loginDomain = this.customerDomain;
            if (loginDomain == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerDomain");
                loginDomain = null;
            }
            String loginBaseUrl = this.baseUrl;
            if (loginBaseUrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                loginBaseUrl = null;
            }
            navController.navigate(directions.actionCustomerDomainFragmentToLoginFragment(loginDomain, loginBaseUrl));
        } else {
            FragmentCustomerDomainBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }
            // Shows the chooser and starts hiding the overlay. fetchCustomers, called next, starts
            // the fade-in for the request.
            currentBinding.customerSelectionLayout.setVisibility(View.VISIBLE);
            hideLoadingOverlay();
        }
        fetchCustomers();
        setupSearch();
        adjustHeaderPadding();
        addScrollListener();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String customerDomain = getArguments() != null ? getArguments().getString("customerDomain") : null;
        if (customerDomain == null) {
            throw new IllegalArgumentException("customerDomain");
        }
        this.customerDomain = customerDomain;
        String baseUrl = getArguments() != null ? getArguments().getString("baseUrl") : null;
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl");
        }
        this.baseUrl = baseUrl;
        // The titles are read once here. updateAdapter, onQueryTextChange and filterSections
        // compare section titles against these values.
        String allText = getString(R.string.all_section_title);
        Intrinsics.checkNotNullExpressionValue(allText, "getString(...)");
        this.allTranslatedText = allText;
        String recentText = getString(R.string.recent_section_title);
        Intrinsics.checkNotNullExpressionValue(recentText, "getString(...)");
        this.recentTranslatedText = recentText;
        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                // Registered with this fragment as its lifecycle owner, so it is removed when the
                // fragment is destroyed. It repeats navigateBack's steps but needs only a context;
                // with none, the back press is consumed and nothing happens.
                dispatcher.addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        Context context = CustomerDomainFragment.this.getContext();
                        if (context != null) {
                            CustomerDomainFragment customerDomainFragment = CustomerDomainFragment.this;
                            LoginStorage loginStorage = new LoginStorage(context);
                            loginStorage.setCustomer(null);
                            loginStorage.setBaseUrl(null);
                            loginStorage.setSelectedCountry(LoginStorage.Country.Unknown);
                            NavHostFragment.findNavController(customerDomainFragment).navigateUp();
                        }
                    }
                });
            }
        }
    }

    /**
     * Has no members of its own; the synthetic constructor just delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
