package fr.selrerex.cgandroidapp.fragments.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c8.o_2;

import com.bumptech.glide.d_2;

import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import gametype.GameType;

import v0.DestinationEntry;
import v0.b0_2;
import v0.c0_2;
import v0.d0_2;
import v0.f0_2;
import v0.u_2;

import data.GameDao;

import util.Geometry;
import lists.Finder;
import navutil.NavGraphUtils;
import tuples.KeyValue;

import android.view.View.OnClickListener;

/**
 * Page for starting or resuming a local game. Back walks the navigation graph, or rebuilds the
 * task from deep-link extras in the activity intent.
 */
public class FragmentNavLocalGame extends BaseFragment implements OnClickListener {

    public View rootView;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_game, container, false);

        rootView.findViewById(R.id.btnNouvellePartie).setOnClickListener(this);
        rootView.findViewById(R.id.btnReprendrePartie).setOnClickListener(this);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);

        TextView titleView = rootView.findViewById(R.id.textTop);
        // The title depends on gameType from the base fragment: solo text for LOCAL_SOLO,
        // multiplayer text for any other value.
        titleView.setText(gameType == GameType.LOCAL_SOLO ? R.string.jouerseul : R.string.jouerplusieurs);

        return rootView;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        // Clicks arriving while the fragment has no activity are ignored.
        if (activity == null)
            return;

        // These casts assume the host is CGActivityMainMenu.
        if (v.getId() == R.id.btnNouvellePartie)
            ((CGActivityMainMenu) activity).startCreateGame();

        if (v.getId() == R.id.btnReprendrePartie)
            ((CGActivityMainMenu) activity).startGame();

        if (v.getId() == R.id.btnBack) {
            u_2 navController = d_2.p(rootView);
            // If there is no Back Stack we check if there is a deep link
            if (navController.g() == 1) {
                @Nullable final Activity currentActivity = navController.b;
                final Intent intent = currentActivity != null ? currentActivity.getIntent() : null;
                final Bundle extras = intent != null ? intent.getExtras() : null;
                final int[] deepLinkIds = extras != null ? extras.getIntArray(
                        "android-support-nav:controller:deepLinkIds") : null;

                // With no deep-link id array, this walks up from the current node through each
                // parent f0_2 reached via d. It stops at the first graph whose n differs from the
                // j of the node below it. Reaching the top without a match does nothing.
                if (deepLinkIds == null) {
                    final d0_2 currentNode = navController.f();
                    Geometry.checkNotNull(currentNode);
                    int destId = currentNode.j;
                    f0_2 graph = currentNode.d;
                    while (graph != null) {
                        if (graph.n != destId) {
                            Bundle bundle = new Bundle();
                            // The activity intent and the arguments of its matching deep link in
                            // the root graph are added only when that intent carries data.
                            if (currentActivity != null) {
                                if (currentActivity.getIntent() != null && currentActivity.getIntent().getData() != null) {
                                    bundle.putParcelable("android-support-nav:controller:deepLinkIntent", currentActivity.getIntent());
                                    f0_2 rootGraph = navController.c;
                                    Geometry.checkNotNull(rootGraph);
                                    Intent currentIntent = currentActivity.getIntent();
                                    Geometry.checkNotNullValue(currentIntent, "activity!!.intent");
                                    GameDao request = new GameDao(currentIntent);
                                    final c0_2 matchingDeepLink = rootGraph.f(request);
                                    if (matchingDeepLink != null && matchingDeepLink.d != null) {
                                        bundle.putAll(matchingDeepLink.c.b(matchingDeepLink.d));
                                    }
                                }
                            }

                            // The new stack holds the found graph as its only entry. The bundle
                            // goes both to the builder and onto its intent as extras, and the
                            // current activity finishes once builder.e().d() has run.
                            b0_2 builder = new b0_2(navController);
                            int graphId = graph.j;
                            ((List) builder.d).clear();
                            ((List) builder.d).add(new DestinationEntry(graphId, null));
                            if (builder.c != null)
                                builder.i();
                            builder.e = bundle;
                            ((Intent) builder.b).putExtra("android-support-nav:controller:deepLinkExtras", bundle);
                            builder.e().d();
                            if (currentActivity != null)
                                currentActivity.finish();

                            return;
                        }
                        destId = graph.j;
                        graph = graph.d;
                    }
                    // We have now reach the start destination
                    return;
                }

                // The intent's deep-link ids are treated as a stack. The last id is popped as the
                // destination, and the last argument bundle is dropped with it, so the two lists
                // stay aligned by index.
                if (navController.f) {
                    Geometry.checkNotNull(currentActivity);
                    final Intent activityIntent = currentActivity.getIntent();

                    final Bundle activityExtras = activityIntent.getExtras();

                    Geometry.checkNotNull(activityExtras);

                    final int[] deepLinkIds1 = activityExtras.getIntArray("android-support-nav:controller:deepLinkIds");

                    Geometry.checkNotNull(deepLinkIds1);
                    // Copied into a List so the last element can be removed.
                    final List<Integer> deepLinkList = new ArrayList<>(deepLinkIds1.length);
                    for (final int element : deepLinkIds1) {
                        deepLinkList.add(element);
                    }
                    @Nullable final
                    ArrayList<Bundle> deepLinkArgs = activityExtras.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");
                    // An empty id array fails here, as does an empty argument list below.
                    if (deepLinkList.isEmpty())
                        throw new NoSuchElementException("List is empty.");
                    int destinationId = deepLinkList.remove(Finder.lastIndex(deepLinkList));

                    if (deepLinkArgs != null) {
                        if (deepLinkArgs.isEmpty())
                            throw new NoSuchElementException("List is empty.");
                        deepLinkArgs.remove(Finder.lastIndex(deepLinkArgs));
                    }

                    // With a single id, nothing remains after the pop and nothing happens.
                    if (!deepLinkList.isEmpty()) {
                        final d0_2 newDestination = u_2.d(navController.h(), destinationId);
                        // For a nested graph the start destination of that graph is used
                        if (newDestination instanceof f0_2) {
                            destinationId = NavGraphUtils.findStartDestination((f0_2) newDestination).j;
                        }
                        // If the new destination is the current one, the task stack is rebuilt from the deep link
                        final d0_2 currentDestination = navController.f();
                        if (currentDestination != null && destinationId == currentDestination.j) {
                            final b0_2 newBuilder = new b0_2(navController);
                            final Bundle bundle = o_2.c(new KeyValue("android-support-nav:controller:deepLinkIntent", activityIntent));
                            final Bundle arguments = activityExtras.getBundle("android-support-nav:controller:deepLinkExtras");
                            if (arguments != null)
                                bundle.putAll(arguments);

                            newBuilder.e = bundle;
                            ((Intent) newBuilder.b).putExtra("android-support-nav:controller:deepLinkExtras", bundle);
                            // i pairs each remaining id with the argument bundle at the same
                            // index. A shorter argument list would throw.
                            int i = 0;
                            for (int id : deepLinkList) {
                                ((List) newBuilder.d).add(new DestinationEntry(id, deepLinkArgs != null ?
                                        deepLinkArgs.get(i) : null));
                                if (newBuilder.c != null)
                                    newBuilder.i();
                                i++;
                            }
                            newBuilder.e().d();
                            currentActivity.finish();
                        }
                    }
                }
            } else if (!navController.g.isEmpty()) {
                final d0_2 currentDestination = navController.f();
                Geometry.checkNotNull(currentDestination);
                // If there is a back stack we pop it
                boolean tmp = navController.m(currentDestination.j, true, false);
                // b() runs only when m reports true.
                if (tmp)
                    navController.b();
            }
        }
    }
}
