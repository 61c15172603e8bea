/*
 * Turns CSS-like text into a map keyed by the last simple selector of each rule (such as "#id",
 * ".cls", "div" or "x::before"), then resolves the style of one NEVirtualNode by merging its
 * inline, id, type and class entries by specificity. parse keeps descendant rules apart from plain
 * ones, in a "_hasprefix_" list inside the same entry, each item holding its ancestor "prefix" and
 * its own "speciticity". find builds lookup keys from the node, including forms suffixed with its
 * scopeId and with a pseudo selector, uses matchParent to pick prefixed rules whose last ancestor
 * word fits one of the node's encoded parent items, and lets the highest specificity win per
 * property. Blocks of @ rules are stored under their name as keyframes.
 */
package com.quaralia.enx.util;

import android.util.Base64;

import com.quaralia.enx.model.NEVirtualNode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NECSSParser {
    // Calculate specificity of CSS selector
    public static int calculateSpecificity(String[] selector) {
        // Each space-separated part counts on its own by its first character: "#a .b span" gives
        // 100 + 10 + 1 = 111, while a compound part such as "span.b" counts as 1 and a "::" suffix
        // adds nothing.
        int specificity = 0;
        for (String s : selector) {
            if (s.startsWith("#")) { // ID selector
                specificity += 100;
            } else if (s.startsWith(".")) { // Class selector
                specificity += 10;
            } else { // Element selector
                specificity += 1;
            }
        }
        return specificity;
    }

    public static String convertTypeName(String type) {
        // Maps component type names to the tag names used as CSS keys, ignoring case, so "Image"
        // becomes "img"; other names pass through unchanged with their case kept, and a null type
        // throws.
        if (type.equalsIgnoreCase("image")) {
            return "img";
        } else if (type.equalsIgnoreCase("label")) {
            return "span";
        } else if (type.equalsIgnoreCase("navigator")) {
            return "a";
        } else if (type.equalsIgnoreCase("view")) {
            return "div";
        } else if (type.equalsIgnoreCase("emswipe")) {
            return "em-swipe";
        } else if (type.equalsIgnoreCase("emswipeitem")) {
            return "em-swipe-item";
        } else {
            return type;
        }
    }

    public static String decodeParentSelectorByBase64(String parentSelector) {
        try {
            // Parent class lists arrive Base64-encoded and are read as UTF-8, which every JVM
            // supports, so the wrapped exception is not expected; malformed Base64 makes the
            // decoder throw IllegalArgumentException.
            byte[] selectorBytes = Base64.decode(parentSelector, Base64.DEFAULT);
            return new String(selectorBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static HashMap<String, Object> find(NEVirtualNode currentNode, Map<String, Map<String, Object>> cssMap, ArrayList<Map<String, Object>> parentValueList) {
        // No class override and no pseudo selector: the node's own classSelector and the plain
        // keys are used.
        return find(currentNode, null, cssMap, parentValueList, "");
    }

    // Helper method to find matching closing brace
    public static int findMatchingBrace(String css, int startIndex) {
        // startIndex should point at an opening brace; the result is the index of the brace that
        // brings the count back to zero, or -1 if the text ends first. For "a{b{}}" from index 1
        // it returns 5.
        int braceCount = 0;
        for (int i = startIndex; i < css.length(); i++) {
            char c = css.charAt(i);
            if (c == '{')
                braceCount++;
            else if (c == '}') {
                braceCount--;
                if (braceCount == 0)
                    return i;
            }
        }
        return -1;
    }

    public static HashMap<String, Object> findWithPpseudo(NEVirtualNode currentNode, Map<String, Map<String, Object>> cssMap, ArrayList<Map<String, Object>> parentValueList, String pseudoSelector) {
        // The pseudo selector, such as "::before", is appended to every lookup key, so only rules
        // written for that pseudo-element are read.
        return find(currentNode, null, cssMap, parentValueList, pseudoSelector);
    }

    public static Map<String, Object> matchParent(Map<String, Object> parentMap, String[] selectorArray) {
        if (parentMap == null)
            return null;
        // Returns the first prefixed rule whose ancestor chain ends in a word that fits an item of
        // selectorArray; items are tried in order and, for each, the rules in list order, so the
        // first hit wins rather than the most specific.
        if (parentMap.containsKey("_hasprefix_")) {
            ArrayList<Map<String, Object>> parentArray = (ArrayList<Map<String, Object>>) parentMap.get("_hasprefix_");
            for (String currentSe : selectorArray) {
                if (currentSe.length() > 0) {
                    // Each non-empty item must split on '|' into an id, a Base64 class list and a
                    // type name; fewer than three parts throws.
                    String[] s = currentSe.split("\\|");
                    String idSelector = s[0];
                    String parentSelector = s[1];
                    parentSelector = decodeParentSelectorByBase64(parentSelector);
                    String type = s[2];
                    type = convertTypeName(type);
                    Map<String, Object> match = null;
                    for (Map<String, Object> parent : parentArray) {
                        boolean canMatch = false;
                        // Only the last word of the rule's prefix is compared: for prefix "#list
                        // .row" it is ".row", which fits when the decoded classes contain "row".
                        String[] arrayPrefix = ((String) parent.get("prefix")).split("\\s+");
                        String lastPrefix = arrayPrefix[arrayPrefix.length - 1];
                        String[] splitArray = parentSelector.split("\\s+");
                        boolean classMatches = false;
                        for (String pc : splitArray) {
                            if (lastPrefix.equals("." + pc)) {
                                classMatches = true;
                                break;
                            }
                        }
                        // The word fits as "#" plus the id, "." plus any decoded class, or the
                        // converted type, such as "div" for a "view" parent.
                        if (lastPrefix.equals("#" + idSelector) || classMatches || lastPrefix.equals(type)) {
                            canMatch = true;
                        }
                        if (canMatch) {
                            match = parent;
                            break;
                        }
                    }
                    if (match != null) {
                        return match;
                    }
                }
            }
        }
        return null;
    }

    // Parse CSS text into a selector -> properties map; selectors may contain ::pseudo-elements
    public static Map<String, Map<String, Object>> parse(String css) {
        // Remove CSS comments /* ... */
        css = css.replaceAll("/\\*[^*]*\\*+(?:[^/*][^*]*\\*+)*/", "");

        // LinkedHashMap keeps the keys in the order their selectors first appear.
        Map<String, Map<String, Object>> customCSS = new LinkedHashMap<>();
        // The pattern takes a selector and the text up to the first closing brace; for an @ block
        // that reaches only its first inner block, so the whole block is measured with
        // findMatchingBrace below.
        Pattern pattern = Pattern.compile("([^{]+)\\{([^}]+)\\}");
        Matcher matcher = pattern.matcher(css);

        while (matcher.find()) {
            String mainSelector = matcher.group(1).trim();
            // A leading '}' is a stray close in front of the next selector; the close of an @ block
            // is skipped when that block is handled below.
            if (mainSelector.startsWith("}"))
                mainSelector = mainSelector.substring(1).trim();

            // Handle @ rules such as @keyframes
            if (mainSelector.startsWith("@")) {
                // For "@keyframes spin" the second word, "spin", becomes the key; an @ rule with
                // no second word stores nothing, but its block is still skipped.
                String[] atParts = mainSelector.split(" ");
                String prefix = atParts.length > 1 ? atParts[1] : null;
                // matcher.start(2) - 1 is the block's opening brace, so endIndex is its matching
                // close; the body goes to parseKeyFrames and the matcher resumes after it so inner
                // blocks are not read as selectors. When the braces don't balance, nothing is
                // stored and matching goes on after the current match.
                int endIndex = findMatchingBrace(css, matcher.start(2) - 1);
                if (endIndex != -1) {
                    String content = css.substring(matcher.start(2), endIndex).trim();
                    if (prefix != null)
                        customCSS.put(prefix, parseKeyFrames(content));
                    matcher.region(endIndex + 1, css.length());
                }
            } else {
                String properties = matcher.group(2).trim();
                Map<String, String> propMap = parseDeclarations(properties);

                // Each member of a list such as "a, .b c" goes through the same steps as the
                // single-selector branch below, after its line breaks are removed.
                if (mainSelector.contains(",")) {
                    for (String subSelector : mainSelector.split(",")) {
                        subSelector = subSelector.replace("\r", "").replace("\n", "").trim();
                        String[] selectors = subSelector.split("\\s+");
                        if (selectors.length == 0) continue;

                        // The last word is the key and the words before it, joined by single
                        // spaces, form the prefix: ".list .item::before" gives key ".item::before"
                        // and prefix ".list".
                        String selectorId = selectors[selectors.length - 1];
                        StringBuilder prefixBuilder = new StringBuilder();

                        if (selectors.length > 1) {
                            for (int i = 0; i < selectors.length - 1; i++) {
                                prefixBuilder.append(selectors[i]);
                                if (i < selectors.length - 2) {
                                    prefixBuilder.append(" ");
                                }
                            }
                        }

                        // Specificity covers the whole selector, prefix included, so ".list .item"
                        // gets 20 while plain ".item" gets 10.
                        int specificity = calculateSpecificity(selectors);
                        Map<String, Object> dict;

                        // Use full selectorId (may contain ::) directly
                        if (customCSS.containsKey(selectorId)) {
                            // Rules for the same key accumulate in one entry across the whole
                            // text.
                            dict = (Map<String, Object>) customCSS.get(selectorId);
                        } else {
                            dict = new LinkedHashMap<>();
                        }

                        // Handle prefixed selectors
                        if (prefixBuilder.length() != 0) {
                            // Descendant rules leave the entry's own properties alone and go into
                            // its "_hasprefix_" list, one item per distinct prefix.
                            List<Map<String, Object>> hasPrefixList;
                            if (dict.containsKey("_hasprefix_")) {
                                hasPrefixList = (List<Map<String, Object>>) dict.get("_hasprefix_");
                            } else {
                                hasPrefixList = new ArrayList<Map<String, Object>>();
                                dict.put("_hasprefix_", hasPrefixList);
                            }

                            int pos = -1;
                            for (int i = 0; i < hasPrefixList.size(); i++) {
                                Map<String, Object> hasPrefixDict = hasPrefixList.get(i);
                                String prefix = (String) hasPrefixDict.get("prefix");
                                if (prefix.equals(prefixBuilder.toString())) {
                                    pos = i;
                                    break;
                                }
                            }

                            // A repeated prefix merges its declarations into the existing item,
                            // later values replacing earlier ones, and keeps the specificity
                            // stored first.
                            if (pos != -1) {
                                Map<String, Object> hasPrefixDict = hasPrefixList.get(pos);
                                hasPrefixDict.putAll(propMap);
                            } else {
                                Map<String, Object> hasPrefixDict = new LinkedHashMap<String, Object>();
                                hasPrefixDict.put("prefix", prefixBuilder.toString());
                                hasPrefixDict.put("speciticity", specificity);
                                hasPrefixDict.putAll(propMap);
                                hasPrefixList.add(hasPrefixDict);
                            }
                        } else {
                            // Plain rules write their declarations straight into the entry, so a
                            // property repeated in a later rule for the same key replaces the
                            // earlier value.
                            dict.put("speciticity", specificity);
                            for (Map.Entry<String, String> data : propMap.entrySet()) {
                                dict.put(data.getKey(), data.getValue());
                            }
                        }

                        // Use full selectorId as key
                        customCSS.put(selectorId, dict);
                    }
                } else {
                    // Single selector: the same key, prefix and specificity handling as for each
                    // member of a list above.
                    String[] selectors = mainSelector.split("\\s+");
                    if (selectors.length == 0) continue;

                    String selectorId = selectors[selectors.length - 1];
                    StringBuilder prefixBuilder = new StringBuilder();

                    if (selectors.length > 1) {
                        for (int i = 0; i < selectors.length - 1; i++) {
                            prefixBuilder.append(selectors[i]);
                            if (i < selectors.length - 2) {
                                prefixBuilder.append(" ");
                            }
                        }
                    }

                    int specificity = calculateSpecificity(selectors);
                    Map<String, Object> dict;

                    if (customCSS.containsKey(selectorId)) {
                        dict = (Map<String, Object>) customCSS.get(selectorId);
                    } else {
                        dict = new LinkedHashMap<>();
                    }

                    if (prefixBuilder.length() != 0) {
                        List<Map<String, Object>> hasPrefixList;
                        if (dict.containsKey("_hasprefix_")) {
                            hasPrefixList = (List<Map<String, Object>>) dict.get("_hasprefix_");
                        } else {
                            hasPrefixList = new ArrayList<Map<String, Object>>();
                            dict.put("_hasprefix_", hasPrefixList);
                        }

                        int pos = -1;
                        for (int i = 0; i < hasPrefixList.size(); i++) {
                            Map<String, Object> hasPrefixDict = hasPrefixList.get(i);
                            String prefix = (String) hasPrefixDict.get("prefix");
                            if (prefix.equals(prefixBuilder.toString())) {
                                pos = i;
                                break;
                            }
                        }

                        if (pos != -1) {
                            Map<String, Object> hasPrefixDict = hasPrefixList.get(pos);
                            hasPrefixDict.putAll(propMap);
                        } else {
                            Map<String, Object> hasPrefixDict = new LinkedHashMap<String, Object>();
                            hasPrefixDict.put("prefix", prefixBuilder.toString());
                            hasPrefixDict.put("speciticity", specificity);
                            hasPrefixDict.putAll(propMap);
                            hasPrefixList.add(hasPrefixDict);
                        }
                    } else {
                        dict.put("speciticity", specificity);
                        for (Map.Entry<String, String> data : propMap.entrySet()) {
                            dict.put(data.getKey(), data.getValue());
                        }
                    }

                    // For an existing key this puts back the same map; only a new entry is
                    // actually added.
                    customCSS.put(selectorId, dict);
                }
            }
        }

        return customCSS;
    }

    // Helper to parse declaration block
    public static Map<String, String> parseDeclarations(String properties) {
        // Splits on ';' and then on ':'; a declaration whose value contains another ':' yields
        // more than two parts and is dropped. Keys and values are trimmed, and a later duplicate
        // key replaces the earlier one.
        Map<String, String> propMap = new LinkedHashMap<>();
        String[] propArray = properties.split(";");
        for (String prop : propArray) {
            prop = prop.trim();
            if (!prop.isEmpty()) {
                String[] keyValue = prop.split(":");
                if (keyValue.length == 2) {
                    String key = keyValue[0].trim();
                    String value = keyValue[1].trim();
                    // Handle backdrop-filter edge case
                    if (key.equals("backdrop-filter") || key.equals("-webkit-backdrop-filter")) {
                        // The standard and -webkit- forms share one internal key, so whichever
                        // comes last in the block wins.
                        propMap.put("_backdrop_filter", value);
                    } else {
                        propMap.put(key, value);
                    }
                }
            }
        }
        return propMap;
    }

    public static Map<String, Object> parseKeyFrames(String keyframesStr) {
        // Each inner block becomes an entry keyed by its selector, such as "from", "to" or "50%",
        // mapping property names to values; a HashMap keeps no frame order.
        Map<String, Object> frames = new HashMap<String, Object>();

        Pattern pattern = Pattern.compile("([^{]+)\\{([^}]+)\\}");
        Matcher matcher = pattern.matcher(keyframesStr);

        while (matcher.find()) {
            String objectName = matcher.group(1).replace("\r", "").replace("\n", "").trim();
            String content = matcher.group(2);

            Map<String, Object> object = new HashMap<String, Object>();
            String[] properties = content.replace("\r", "").replace("\n", "").trim().split(";");
            for (String property : properties) {
                // Pieces without a ':' are skipped; for "a: b: c" the key is "a" and the value
                // "b", and the text after the second colon is dropped.
                String[] data = property.split(":");
                if (data.length < 2)
                    continue;
                object.put(data[0].trim(), data[1].trim());
            }
            frames.put(objectName, object);
        }
        return frames;
    }

    public static HashMap<String, Object> find(NEVirtualNode currentNode, String currentClassSelector, Map<String, Map<String, Object>> cssMap, ArrayList<Map<String, Object>> parentValueList) {
        return find(currentNode, currentClassSelector, cssMap, parentValueList, "");
    }

    public static HashMap<String, Object> find(NEVirtualNode currentNode, String currentClassSelector, Map<String, Map<String, Object>> cssMap, ArrayList<Map<String, Object>> parentValueList, String filterSeletror) {
        // The node's inline style map is itself one of the sources and gets "speciticity" 1000
        // written into it, so inline values beat every rule; this call changes the node's style
        // map.
        HashMap<String, Object> cssValueMapinline = currentNode.style;
        cssValueMapinline.put("speciticity", 1000);
        // Keys take the pseudo selector as a suffix, such as "#title::before"; an empty filter
        // reads the plain rules.
        Map<String, Object> cssValueMapid = cssMap.get("#" + currentNode.id + filterSeletror);
        if (!currentNode.scopeId.isEmpty()) {
            // A scoped key such as "#x." plus scopeId is merged into a copy of the stored map for
            // "#x" when both exist, so the cssMap entry stays as parsed for nodes of other scopes.
            Map<String, Object> otherCssValueMapid = cssMap.get("#" + currentNode.id + "." + currentNode.scopeId + filterSeletror);
            if (otherCssValueMapid != null) {
                if (cssValueMapid != null) {
                    cssValueMapid = new HashMap<>(cssValueMapid);
                    cssValueMapid.putAll(otherCssValueMapid);
                } else {
                    cssValueMapid = otherCssValueMapid;
                }
            }
        }
        // Type rules are read under the converted tag name, so a "view" node reads "div" rules,
        // with the same scoped merge as for the id.
        String typeName = convertTypeName(currentNode.type);
        Map<String, Object> cssValueMaptype = cssMap.get(typeName + filterSeletror);
        if (!currentNode.scopeId.isEmpty()) {
            Map<String, Object> otherCssValueMaptype = cssMap.get(typeName + "." + currentNode.scopeId + filterSeletror);
            if (otherCssValueMaptype != null) {
                if (cssValueMaptype != null) {
                    cssValueMaptype = new HashMap<>(cssValueMaptype);
                    cssValueMaptype.putAll(otherCssValueMaptype);
                } else {
                    cssValueMaptype = otherCssValueMaptype;
                }
            }
        }

        // Each whitespace-separated item of parentSelector is one "id|classes|type" entry in the
        // form matchParent expects.
        String[] selectorArray = currentNode.parentSelector.split("\\s+");
        Map<String, Object> parentCssValueMapid = matchParent(cssValueMapid, selectorArray);
        Map<String, Object> cssValueMapclass = new HashMap<>();
        Map<String, Object> parentCssValueMapclass = new HashMap<>();
        String mergeString = "";
        // A class list passed in replaces the node's own classSelector for this lookup; null or
        // empty falls back to it.
        if (currentClassSelector != null && !currentClassSelector.isEmpty()) {
            mergeString = currentClassSelector;
        } else {
            mergeString = currentNode.classSelector;
        }

        if (mergeString != null && !mergeString.isEmpty()) {
            String[] classSelectorArray = mergeString.split("\\s+");
            // The rules of all classes are merged into one map in class order, so a later class
            // overwrites an earlier one for the same property, its "speciticity" included, before
            // any specificity comparison.
            for (String classSelector : classSelectorArray) {
                String class1 = "." + classSelector + filterSeletror;
                Map<String, Object> cssValueMapclass1 = cssMap.get(class1);
                if (!currentNode.scopeId.isEmpty()) {
                    Map<String, Object> otherCssValueMapclass1 = cssMap.get("." + classSelector + "." + currentNode.scopeId + filterSeletror);
                    if (otherCssValueMapclass1 != null) {
                        if (cssValueMapclass1 != null) {
                            cssValueMapclass1 = new HashMap<>(cssValueMapclass1);
                            cssValueMapclass1.putAll(otherCssValueMapclass1);
                        } else {
                            cssValueMapclass1 = otherCssValueMapclass1;
                        }
                    }
                }
                Map<String, Object> parentCssValueMapclass1 = matchParent(cssValueMapclass1, selectorArray);
                if (parentCssValueMapclass1 != null) {
                    parentCssValueMapclass.putAll(parentCssValueMapclass1);
                }
                if (cssValueMapclass1 != null) {
                    cssValueMapclass.putAll(cssValueMapclass1);
                }
            }
        }

        Map<String, Object> parentCssValueMaptype = matchParent(cssValueMaptype, selectorArray);

        // Sources run from inline style through id, type, class and their prefixed matches; list
        // order matters only when specificities tie.
        ArrayList<Map<String, Object>> mergeArray = new ArrayList<>();
        mergeArray.add(cssValueMapinline);
        mergeArray.add(cssValueMapid);
        mergeArray.add(cssValueMaptype);
        mergeArray.add(cssValueMapclass);
        mergeArray.add(parentCssValueMapid);
        mergeArray.add(parentCssValueMapclass);
        mergeArray.add(parentCssValueMaptype);
        // parentValueList maps are read twice, first for their prefixed rule that fits this node's
        // parents, then as they are; a map with no "speciticity" counts as 0, so it only fills
        // properties no rule has set or replaces other 0 values.
        if (parentValueList != null) {
            ArrayList<Map<String, Object>> mapPVArray = new ArrayList<>();
            for (Map<String, Object> rd : parentValueList) {
                Map<String, Object> mapPV = matchParent(rd, selectorArray);
                mapPVArray.add(mapPV);
            }
            mergeArray.addAll(mapPVArray);
            mergeArray.addAll(parentValueList);
        }
        HashMap<String, HashMap<String, Object>> resultDict = new HashMap<>();
        for (Map<String, Object> mergemap : mergeArray) {
            // Sources with no rule for their key or no fitting prefix are null and are skipped.
            if (mergemap == null)
                continue;
            int speciticity;
            if (mergemap.containsKey("speciticity")) {
                speciticity = (int) mergemap.get("speciticity");
            } else {
                speciticity = 0;
            }
            Set<String> keys = mergemap.keySet();
            for (String key : keys) {
                // These bookkeeping keys are not properties and are left out of the result.
                if (key.equals("_hasprefix_") || key.equals("prefix") || key.equals("speciticity"))
                    continue;
                if (!resultDict.containsKey(key)) {
                    HashMap<String, Object> valueDict = new HashMap<>();
                    valueDict.put("speciticity", speciticity);
                    valueDict.put("value", mergemap.get(key));
                    resultDict.put(key, valueDict);
                } else {
                    // With ">=", a later source of equal specificity replaces the value. For "#a
                    // {color:red}" (100) and ".b {color:blue}" (10) red stays; a matched "#p .b"
                    // (110) replaces it, and inline style (1000) beats them all.
                    if (speciticity >= (int) resultDict.get(key).get("speciticity")) {
                        HashMap<String, Object> valueDict = new HashMap<>();
                        valueDict.put("speciticity", speciticity);
                        valueDict.put("value", mergemap.get(key));
                        resultDict.put(key, valueDict);
                    }
                }
            }
        }
        HashMap<String, Object> finalResultDict = new HashMap<>();
        // Only the winning values are returned, with their specificity dropped.
        for (String key : resultDict.keySet()) {
            HashMap<String, Object> valueDict = resultDict.get(key);
            Object value = valueDict.get("value");
            finalResultDict.put(key, value);
        }

        return finalResultDict;
    }
}
