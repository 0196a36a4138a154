/*
 * Moves configs flagged deleted from deep inside a config tree to the front of the top config's
 * child list. reverseDeletesDeep calls drillDownTrash over and over. Each call returns a map with
 * where to resume (NEW_ROOT), one trash entry (TRASH) and the finished-parent marker (BUMPER), and
 * the loop passes these back in until drillDownTrash returns null. processTrash decides what a
 * leaf's parent gives up. The tree is reached through a static field that the constructor sets, so
 * sort() relies on a prior construction.
 */
package strata.common.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.service.log.Log;

public class SwitchEntityConfigSort {
    /**
     * Static, so every instance shares it and each new instance replaces the config the others
     * work on.
     */
    private static SwitchEntityConfig sec = null;
    /**
     * BUMPER, TRASH and NEW_ROOT are the keys of the maps returned by processTrash and
     * drillDownTrash.
     */
    private static String BUMPER = "BUMPER";
    private static String TRASH = "TRASH";
    private static String NEW_ROOT = "NEW_ROOT";

    public SwitchEntityConfigSort(SwitchEntityConfig switchEntityConfig) {
        sec = switchEntityConfig;
    }

    public void sort() {

        reverseDeletesDeep();

    }

    /**
     * Runs drillDownTrash with removeChild true, so each child entry is taken off its trash list
     * as it is returned and the loop advances. Each deleted entry is reparented to the top config
     * and inserted at putNdx, which only counts up, so hoisted entries keep the order in which
     * they were found.
     */
    private void reverseDeletesDeep() {

        Config trash = null;
        Config bumper = null;
        Config parentConfig = null;

        HashMap<String, Config> ddtReturn = new HashMap<String, Config>();
        int putNdx = 0;
        Config newRoot = sec.p_config;
        // A SIP_BUSINESS_TRUNK root is walked as two separate subtrees, PRI_TRUNK first and then
        // SIP_PBX_MCP17_0_18_4, not as one tree.
        if (newRoot.configCode.equals("SIP_BUSINESS_TRUNK")) {
            parentConfig = newRoot.getChildConfig("PRI_TRUNK").getParentConfig();
            // With no parent, the subtree root stops the walk: drillDownTrash returns null when it
            // climbs to a node without a parent. The saved parent is put back after the loop.
            newRoot.getChildConfig("PRI_TRUNK").setParentConfig(null);
            newRoot = newRoot.getChildConfig("PRI_TRUNK");
            while (ddtReturn != null) {
                ddtReturn = drillDownTrash(newRoot, bumper, true);
                if (ddtReturn != null) {
                    newRoot = ((Config) ddtReturn.get(NEW_ROOT));
                    trash = (Config) ddtReturn.get(TRASH);
                    bumper = (Config) ddtReturn.get(BUMPER);

                    // Only entries flagged isDeleted are hoisted; a child entry without the flag
                    // has still been taken off its trash list by processTrash.
                    if (trash != null && trash.isDeleted) {
                        trash.setParentConfig(sec.p_config);
                        sec.p_config.addChildConfig(putNdx++, trash, true);
                    }
                }
            }
            sec.p_config.getChildConfig("PRI_TRUNK").setParentConfig(parentConfig);
            newRoot = sec.p_config;
            bumper = null;
            trash = null;
            // A non-null map lets the second loop start, and bumper and trash are cleared for a
            // fresh walk. putNdx is kept, so entries from this subtree land after those from
            // PRI_TRUNK.
            ddtReturn = new HashMap<String, Config>();
            Config sipPbx = newRoot.getChildConfig("SIP_PBX_MCP17_0_18_4");
            parentConfig = sipPbx.getParentConfig();
            sipPbx.setParentConfig(null);
            newRoot = sipPbx;
            while (ddtReturn != null) {
                ddtReturn = drillDownTrash(newRoot, bumper, true);
                if (ddtReturn != null) {
                    newRoot = ((Config) ddtReturn.get(NEW_ROOT));
                    trash = (Config) ddtReturn.get(TRASH);
                    bumper = (Config) ddtReturn.get(BUMPER);

                    if (trash != null && trash.isDeleted) {
                        trash.setParentConfig(sec.p_config);
                        sec.p_config.addChildConfig(putNdx++, trash, true);
                    }
                }
            }
            sipPbx.setParentConfig(parentConfig);
        } else {
            while (ddtReturn != null) {
                ddtReturn = drillDownTrash(newRoot, bumper, true);
                if (ddtReturn != null) {
                    newRoot = ((Config) ddtReturn.get(NEW_ROOT));
                    trash = (Config) ddtReturn.get(TRASH);
                    bumper = (Config) ddtReturn.get(BUMPER);

                    if (trash != null && trash.isDeleted) {
                        trash.setParentConfig(sec.p_config);
                        sec.p_config.addChildConfig(putNdx++, trash, true);
                    }
                }
            }

        }



    }

    /**
     * Walks to the rightmost deepest leaf and returns the first trash entry of that leaf's parent.
     * The bumper marks a parent already finished, and later calls resume from the
     * sibling before it. Returns null once the walk reaches a node with no parent or no earlier
     * sibling.
     */
    private HashMap<String, Config> drillDownTrash(Config root, Config bumper, boolean removeChild) {
        if (Log.isDebugging()) {
            String rootSt = "",
                    bumperSt = "";
            if (root == null) rootSt = "<null>";
            else rootSt = root.configCode;

            if (bumper == null) bumperSt = "<null>";
            else bumperSt = bumper.configCode;
            debug(rootSt + "\t\t" + bumperSt + "\t\t" + removeChild);
        }

        HashMap<String, Config> returnVal = new HashMap<String, Config>();

        if (root != null && (root.equals(bumper))) {
            //root is the bumper itself: step back to the sibling just before it
            List children = root.getParentConfig().getChildConfigs();

            Config prev = null,
                    child = null;
            boolean foundIt = false;

            // The loop stops at the bumper, so prev is the sibling just before it, or null when
            // the bumper is first, and the walk then ends.
            for (Iterator iterator = children.iterator(); iterator.hasNext() && !foundIt;) {
                child = (Config) iterator.next();

                if (child.equals(bumper)) {
                    foundIt = true;
                } else {
                    prev = child;
                }
            }

            root = prev;
        }

        if (root == null) {
            return null;
        }

        BOCollection children = (BOCollection) root.getChildConfigs();

        if ((children != null) && (children.size() > 0)) {
            if (bumper != null) {
                //get the parent children and make sure the root passed in is between the bumper position and one less than that

                Config bumperParent = bumper.getParentConfig();

                if (bumperParent == null) {
                    return null;
                }

                BOCollection bumperParentChildren = (BOCollection) bumperParent.getChildConfigs();

                // Example: with the bumper at index 2, newRoot is its sibling at index 1. At index
                // 0, newRoot is the bumper itself and the next call finds no earlier sibling, so
                // it returns null. At index -1, newRoot stays null and the call also returns null.
                int bumperNdx = bumperParentChildren.indexOf(bumper);
                Config newRoot = null;

                if (bumperNdx > 0) {
                    newRoot = (Config) bumperParentChildren.get(bumperNdx - 1);
                } else if (bumperNdx == 0) {
                    newRoot = (Config) bumperParentChildren.get(bumperNdx);
                }

                // Once root is the sibling before the bumper, the walk descends through its last
                // child; otherwise it first jumps to that sibling.
                if (root.equals(newRoot)) {
                    debug("we already bumped up by 1, drilling");
                    return drillDownTrash((Config) children.get(children.size() - 1), bumper, removeChild); //drill down and pass up to this level
                } else {
                    debug("bumping up by 1");
                    return drillDownTrash(newRoot, bumper, removeChild); //run again and pass this level and bumper up
                }
            } else {
                debug("bumper null, drill!");
                //drill all the way down
                return drillDownTrash((Config) children.get(children.size() - 1), bumper, removeChild);
            }
        } else {
            Config parent = root.getParentConfig();

            if (parent != null) {
                // A leaf under the finished bumper restarts the walk at the grandparent, whose
                // children branch then steps to the sibling before the bumper.
                if (parent.equals(bumper)) {
                    debug("we hit bottom; setting root to parent");
                    return drillDownTrash(parent.getParentConfig(), bumper, removeChild); //bumping up by 1
                }

                //pick the first to remove
                children = (BOCollection) parent.getChildConfigs();
                // processTrash takes one entry per call, and NEW_ROOT stays this leaf, so the same
                // leaf is visited again until its parent has nothing left.
                ArrayList trash = children.getTrash();

                HashMap<String, Config> possibleTrash = processTrash(parent, removeChild, trash);

                if (possibleTrash.containsKey(TRASH)) {
                    // NEW_ROOT is the leaf, so the next call starts from the same place. A deleted
                    // parent taken as trash is finished, so it becomes the bumper and is not taken again.
                    returnVal.put(NEW_ROOT, root);
                    returnVal.put(TRASH, (Config) possibleTrash.get(TRASH));
                    returnVal.put(BUMPER, possibleTrash.get(TRASH) == parent ? parent : bumper);
                    return returnVal;
                } else {
                    // The parent is neither trash nor holding trash, so it becomes the bumper. The
                    // walk goes on from its last child, and the bumper rules steer it to the
                    // parent's earlier sibling.
                    debug("nothing found; setting a new bumper");
                    return drillDownTrash((Config) children.get(children.size() - 1), (Config) possibleTrash.get(BUMPER), removeChild); //run again to set the bumper
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns a map with exactly one key: TRASH set to the first trash entry if any, else TRASH
     * set to the parent when it is deleted, else BUMPER set to the parent.
     */
    private HashMap<String, Config> processTrash(Config parent, boolean removeChild, ArrayList trash) {
        HashMap<String, Config> returnVal = new HashMap<String, Config>();

        if ((trash == null) || trash.isEmpty()) {
            if (parent.isDeleted) {
                debug("removing trashy parent: " + parent.configCode);
                returnVal.put(TRASH, parent);
            } else {
                debug("assigning new bumper: " + parent.configCode);
                returnVal.put(BUMPER, (Config) parent);
            }
        } else {
            //only return the first of them, later calls pick up the rest
            Config aTrash = (Config) trash.get(0);
            if (removeChild) {
                debug("removing trashy child: " + aTrash.configCode);
                // Taking the entry off the list lets the next call return the next one; with
                // removeChild false the first entry would come back every time.
                trash.remove(aTrash);
            }
            returnVal.put(TRASH, aTrash);
        }

        return returnVal;
    }

    private void debug(String string) {
        Log.debug(string);
    }
}
