/*
 * Loads ad-block rule lists into memory and answers two questions for the browser: whether a
 * request URL should be blocked, and what JavaScript to inject into a page to remove or click ad
 * elements. Rule text files first reach app-private storage, either copied from bundled assets or
 * downloaded. Then loadBlockRules, loadWhitelistRules and loadExtRules parse them line by line,
 * and they must run before checkUrlBlocked, isDomainWhitelisted and getInjectScript can find
 * anything. Block rules become case-insensitive regexes indexed by their 8-character substrings,
 * so a URL check only tests rules sharing a substring with the URL, and each verdict is cached per
 * URL. Script rules are grouped by a URL fragment and rendered as snippets inside one timer-driven
 * JS module.
 */
package com.veltetor.js.adblock;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.veltetor.UrlUtils;
import com.veltetor.js.model.Adrule;
import com.veltetor.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class AdBlockApi {
    /**
     * Regexes that had an 8-character window starting with '*' while being indexed, keyed and
     * valued by the regex itself; indexRule removes a rule again once more than one shortcut was
     * stored for it.
     */
    private HashMap<String, String> slowRules = new HashMap();
    /**
     * Maps an 8-character substring of a rule regex to that regex; the first rule to claim a
     * substring keeps it, and later rules are not indexed under that substring.
     */
    private HashMap<String, String> shortcutRules = new HashMap();
    /**
     * Option string such as "uri,third-party", keyed by shortcut rather than by regex; matchRule
     * reads it through the shortcut that found the rule.
     */
    private HashMap<String, String> ruleOptions = new HashMap();
    /**
     * Page URLs already counted in the stats since the last resetCountedDomains, so each one is
     * counted once.
     */
    private ArrayList<String> countedPages = new ArrayList();
    /**
     * Element-hiding selectors per domain, joined with " , " when a domain has several.
     */
    private HashMap<String, String> elemHideRules = new HashMap();
    /**
     * Selectors from "##" lines that apply to every site; each addition prepends " , ", so a
     * non-empty value begins with that separator.
     */
    private String globalElemHideRules = "";
    /**
     * Verdict per request URL: "1" for blocked, "0" for allowed.
     */
    private HashMap<String, String> urlCheckCache = new HashMap();
    /**
     * Domains taken from the whitelist file, compared by exact string equality.
     */
    private ArrayList<String> whiteDomains = new ArrayList();
    /**
     * Script rules grouped by a URL fragment; a page whose URL contains the fragment gets those
     * rules.
     */
    private ConcurrentHashMap<String, ArrayList<ScriptRule>> scriptRules = new ConcurrentHashMap();
    private static AdBlockApi sInstance = null;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static AdBlockApi getInstance() {
        if (sInstance == null) {
            sInstance = new AdBlockApi();
        }
        return sInstance;
    }

    /**
     * Maps an element-type code to the DOM lookup it uses; buildRuleScript only checks for
     * "unknow", so codes 0 and 3 mean a class lookup, 1 and 2 an id lookup, and anything else is
     * rejected.
     */
    private String getElementType(int elementType) {
        switch (elementType) {
            case 0:
            case 3:
                return "getElementByClassName";
            case 1:
            case 2:
                return "getElementById";
            default:
                return "unknow";
        }
    }

    /**
     * Returns one JS snippet for a script rule, or null. Null comes from a null selector or an
     * unknown code, and also from valid pairs that have no template, such as action 0, action 5,
     * or element type 3. For action 1, element 0 removes every class match, element 1 removes the
     * id node, and element 2 removes the id node's parent. Action 2 clicks the first class match
     * or the id node. Actions 3 and 4 remove the id node's previous or next sibling. Only actions
     * 1 and 2 increment adNumber, the counter declared in getInjectScript's module.
     */
    private String buildRuleScript(int elementType, int actionType, String selector) {
        if (selector == null) {
            return null;
        } else if (this.getElementType(elementType).equals("unknow")) {
            return null;
        } else if (this.getActionType(actionType).equals("unknow")) {
            return null;
        } else {
            // Escaping must come before the selector is spliced into the double-quoted JS string
            // literals below.
            selector = this.escapeJsString(selector);
            String script = null;
            if (actionType == 1) {
                if (elementType == 0) {
                    // The loop runs backwards because getElementsByClassName returns a live
                    // collection that shrinks as nodes are removed.
                    script = "adClassList = document.getElementsByClassName(\"" + selector + "\");  if(adClassList!=null && adClassList.length>0)  { var len =adClassList.length; for (var  i=len-1;i>=0;i--) { var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.parentNode.removeChild(aNode); adNumber=adNumber+1; }  } ";
                }

                if (elementType == 1) {
                    script = "adIdNode = document.getElementById(\"" + selector + "\");  if(adIdNode!=null)  {  adIdNode.parentNode.removeChild(adIdNode); adNumber=adNumber+1; } ";
                }

                if (elementType == 2) {
                    script = "adIdNode = document.getElementById(\"" + selector + "\");  if(adIdNode!=null && adIdNode.parentNode!=null && adIdNode.parentNode.parentNode!=null)  {  adIdNode.parentNode.parentNode.removeChild(adIdNode.parentNode); adNumber=adNumber+1; } ";
                }
            } else if (actionType == 2) {
                if (elementType == 0) {
                    script = "adClassList = document.getElementsByClassName(\"" + selector + "\");  if( adClassList.length>0 && adClassList[0]!=null )  {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adClassList[0].dispatchEvent(evt); adNumber=adNumber+1; } ";
                }

                if (elementType == 1) {
                    script = "adIdNode = document.getElementById(\"" + selector + "\");  if(adIdNode!=null)  {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adIdNode.dispatchEvent(evt); adNumber=adNumber+1; } ";
                }
            } else if (actionType == 3) {
                if (elementType == 1) {
                    script = "adIdNode = document.getElementById(\"" + selector + "\");  if(adIdNode!=null && adIdNode.previousSibling!=null)  {  adIdNode.previousSibling.parentNode.removeChild(adIdNode.previousSibling);} ";
                }
            } else if (actionType == 4) {
                if (elementType == 1) {
                    script = "adIdNode = document.getElementById(\"" + selector + "\");  if(adIdNode!=null && adIdNode.nextSibling!=null)  {  adIdNode.nextSibling.parentNode.removeChild(adIdNode.nextSibling);} ";
                }
            }

            return script;
        }
    }

    private String escapeJsString(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"' || c == '\'') {
                builder.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                builder.append("\\u");
                // Left-pads the hex digits with zeros to four, so "a" becomes "000a".
                for (int pad = hex.length(); pad < 4; ++pad) {
                    builder.append('0');
                }
                builder.append(hex);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Splits a block rule at '$' into URL pattern and options, appends the options to the given
     * ones, converts the pattern to a regex and indexes it. It returns the regex, or null. For
     * example "ads.js$script" gives pattern "ads.js" with options "uri,script". With two non-empty
     * pieces after '$', as in "a$b$third-party", the first two pieces are joined into pattern "ab"
     * and the third becomes the option. The -1 limit keeps trailing empty strings, so "ads$"
     * appends no options.
     */
    private String parseBlockRule(String prefix, String options, String rule) {
        String pattern = rule.split("\\$", -1)[0];
        String ruleOpts = options;
        if (rule.split("\\$", -1).length > 2 && !rule.split("\\$", -1)[1].equals("") && !rule.split("\\$", -1)[2].equals("")) {
            pattern = rule.split("\\$", -1)[0] + rule.split("\\$", -1)[1];
            ruleOpts = options + "," + rule.split("\\$", -1)[2];
        } else if (rule.split("\\$", -1).length > 1 && !rule.split("\\$", -1)[1].equals("")) {
            ruleOpts = options + "," + rule.split("\\$", -1)[1];
        }

        if (pattern != null && !pattern.equals("")) {
            // Any rule whose options contain "subdocument" is not indexed; the test is a
            // case-insensitive search anywhere in the option string.
            if (this.matches("subdocument", ruleOpts)) {
                return null;
            }

            // Prefix "^" anchors rules that began with a single '|'; other callers pass "".
            pattern = this.toRegex(prefix, pattern);
            this.indexRule(pattern, ruleOpts);
            return pattern;
        }

        return null;
    }

    /**
     * Copies a bundled asset into private storage without its folder, so "js/libadblockrules.txt"
     * is saved as "libadblockrules.txt", the name the load methods open. No version is recorded,
     * and I/O errors are only logged.
     */
    private void copyAssetRule(Context context, String assetPath) {
        try {
            AssetManager assets = context.getAssets();
            InputStream stream = assets.open(assetPath);
            assetPath = assetPath.substring(assetPath.indexOf("/") + 1);
            this.saveRuleFile(context, assetPath, stream, null);
        } catch (IOException e) {
            LogUtils.warn("AdBlockApi", "" + e.getMessage());
        }

    }

    /**
     * Overwrites the named private file (mode 0) line by line from the stream. readLine strips the
     * original line endings and newLine writes the platform's. An empty name or null stream does
     * nothing, which is how updateRules skips an unknown rule name or a non-200 download.
     */
    private void saveRuleFile(Context context, String fileName, InputStream stream, Adrule adrule) throws IOException {
        if (!TextUtils.isEmpty(fileName)) {
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                OutputStream output = context.openFileOutput(fileName, 0);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));

                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.newLine();
                    writer.flush();
                }

                stream.close();
                reader.close();
                output.close();
                writer.close();
                // The version is stored only after the whole copy succeeded; an IOException above
                // leaves the previous version in place.
                if (adrule != null) {
                    this.saveRuleVersion(adrule);
                }

            }
        }
    }

    /**
     * Stores the rule's version under the preference key for its name; any other name is ignored.
     */
    private void saveRuleVersion(Adrule adrule) {
        String name = adrule.getName();
        String version = adrule.getVersion();
        if (TextUtils.equals("abp_rule", name)) {
            AdBlockPrefs.setAbpVersion(version);
        } else if (TextUtils.equals("ex_rule", name)) {
            AdBlockPrefs.setExVersion(version);
        } else if (TextUtils.equals("white_list", name)) {
            AdBlockPrefs.setWhitelistVersion(version);
        }

    }

    /**
     * Decides whether a rule really applies. Its regex must match the request URL. A third-party
     * rule is rejected when its regex also matches the page URL. Each "domain=~" option lists
     * excluded sites separated by '|', and a page domain equal to one of them rejects the match.
     * With no stored options or no page URL, a URL match is enough.
     */
    private boolean matchRule(String regex, String shortcut, String url, String pageUrl) {
        if (!this.matches(regex, url)) {
            return false;
        } else {
            String options = (String) this.ruleOptions.get(shortcut);
            // Searching for ",third-party" works because parseBlockRule always puts "uri" or
            // "fulluri" before the first comma.
            if (options != null && this.matches(",third-party", options) && pageUrl != null && this.matches(regex, pageUrl)) {
                return false;
            } else {
                if (options == null || pageUrl == null) {
                    return true;
                }

                LogUtils.verbose("AdBlockApi", "check rule opts:" + options + " page_uri:" + pageUrl);
                String[] optionList = options.split(",");

                for (int optionIndex = 0; optionIndex < optionList.length; ++optionIndex) {
                    if (optionList[optionIndex] != null && optionList[optionIndex].indexOf("domain=~") != -1) {
                        String excluded = optionList[optionIndex].substring(optionList[optionIndex].indexOf("domain=~") + "domain=~".length());
                        if (!TextUtils.isEmpty(excluded)) {
                            String[] domains = excluded.split("\\|");

                            for (int domainIndex = 0; domainIndex < domains.length; ++domainIndex) {
                                // When getDomain yields nothing for an entry, the whole text after
                                // "domain=~" is compared with the page's domain instead, so that
                                // fallback only matches a list holding a single bare domain.
                                String domain = UrlUtils.getDomain(domains[domainIndex]);
                                if (!TextUtils.isEmpty(domain)) {
                                    if (TextUtils.equals(domain, UrlUtils.getDomain(pageUrl))) {
                                        LogUtils.verbose("AdBlockApi", "匹配到规则例外的站点，不拦截");
                                        return false;
                                    }
                                } else if (TextUtils.equals(excluded, UrlUtils.getDomain(pageUrl))) {
                                    LogUtils.verbose("AdBlockApi", "匹配到规则例外的站点，不拦截");
                                    return false;
                                }
                            }
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Names the action codes; buildRuleScript only checks for "unknow", which rejects every code
     * outside 0 to 5.
     */
    private String getActionType(int actionType) {
        switch (actionType) {
            case 0:
            case 1:
                return "removeChild";
            case 2:
                return "click_event";
            case 3:
                return "removePreSibling";
            case 4:
                return "removeNextSibling";
            case 5:
                return "removeChildSibling";
            default:
                return "unknow";
        }
    }

    /**
     * Compiles with ORO flag 1, which is case-insensitive, and reports whether the regex occurs
     * anywhere in the input rather than matching the whole input. A malformed pattern prints its
     * stack trace and counts as no match; the pattern is recompiled on each call.
     */
    private boolean matches(String regex, String input) {
        try {
            Perl5Compiler compiler = new Perl5Compiler();
            Pattern pattern = compiler.compile(regex, 1);
            Perl5Matcher matcher = new Perl5Matcher();
            PatternMatcherInput matcherInput = new PatternMatcherInput(input);
            return matcher.contains(matcherInput, pattern);
        } catch (MalformedPatternException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same compile flag and search behaviour as matches; indexRule uses it for its structural
     * checks.
     */
    private boolean patternMatches(String regex, String input) {
        try {
            Perl5Compiler compiler = new Perl5Compiler();
            Pattern pattern = compiler.compile(regex, 1);
            Perl5Matcher matcher = new Perl5Matcher();
            PatternMatcherInput matcherInput = new PatternMatcherInput(input);
            return matcher.contains(matcherInput, pattern);
        } catch (MalformedPatternException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps an update's rule name to the private file its load method reads; any other name gives
     * null, and saveRuleFile then skips the download.
     */
    private String getRuleFileName(String ruleName) {
        return TextUtils.equals("abp_rule", ruleName) ? "libadblockrules.txt" : (TextUtils.equals("ex_rule", ruleName) ? "libadblockextrules.txt" : (TextUtils.equals("white_list", ruleName) ? "libadwhitedomainrules.txt" : null));
    }

    /**
     * Appends a selector to a domain's entry, so adding "a" and then "b" stores "a , b".
     */
    private void addElemHideRule(String domain, String selector) {
        String existing = (String) this.elemHideRules.get(domain);
        String combined;
        if (existing != null) {
            combined = existing + " , " + selector;
            this.elemHideRules.put(domain, combined);
        } else {
            this.elemHideRules.put(domain, selector);
        }

    }

    /**
     * Returns the response body only for HTTP 200, with a 5-second connect timeout; an empty URL
     * or any other status returns null. A malformed URL throws MalformedURLException, which
     * updateRules logs.
     */
    private InputStream openRuleStream(String url) throws IOException {
        InputStream stream = null;
        if (!TextUtils.isEmpty(url)) {
            URL ruleUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) ruleUrl.openConnection();
            connection.setConnectTimeout(5000);
            LogUtils.info("JsHandler", "response rules code:" + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {
                stream = connection.getInputStream();
            }
        }

        return stream;
    }

    /**
     * Splits "domains##selector" at the first separator and stores the selector under each
     * comma-separated domain. For example "a.com,~b.com##.ad" stores ".ad" under "a.com" and
     * "b.com", because a leading '~' is removed and each entry trimmed. Empty entries and
     * "~pregecko2" are skipped. A single domain without a comma is stored exactly as written.
     */
    private void parseElemHideRule(String rule, String separator) {
        String[] parts = rule.split(separator, 2);
        if (parts != null && parts.length > 1) {
            // Because && binds tighter than ||, a selector is dropped if it contains a quote, or
            // if it contains ':' that is not inside brackets like "[a:b]".
            if (0 <= parts[1].indexOf('\'') || 0 <= parts[1].indexOf(':') && !this.matches(".*\\[.*:.*\\].*", parts[1])) {
                return;
            }

            if (0 <= parts[0].indexOf(',')) {
                String[] domains = parts[0].split(",", -1);
                if (domains != null) {
                    for (int index = 0; index < domains.length; ++index) {
                        String domain = domains[index];
                        if (domain.length() > 0 && !domain.equals("~pregecko2")) {
                            if (domain.charAt(0) == '~') {
                                domain = domain.substring(1);
                            }

                            domain = domain.trim();
                            this.addElemHideRule(domain, parts[1]);
                        }
                    }
                }
            } else {
                this.addElemHideRule(parts[0], parts[1]);
            }
        }

    }

    /**
     * Removes trailing characters at or below ' ' (spaces and control characters) and keeps
     * leading ones, so "ads.js \r" becomes "ads.js"; an untouched string is returned as is.
     */
    private String trimEnd(String text) {
        int length;
        for (length = text.length(); 0 < length && text.toCharArray()[0 + length - 1] <= ' '; --length) {
            ;
        }

        return length < text.length() ? text.substring(0, length) : text;
    }

    /**
     * Converts an Adblock-style pattern to an ORO regex. A leading '*' is dropped, '*' becomes
     * ".*", parentheses, '?' and square brackets are escaped, and '+', '^' and '|' are removed.
     * Everything else is copied, so '.' stays a regex wildcard. For example "ad*banner^" becomes
     * "ad.*banner". checkUrl also runs URLs through here so their characters line up with
     * converted rule text.
     */
    private String toRegex(String prefix, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return null;
        } else {
            String regex = "";
            if (pattern.charAt(0) == '*') {
                pattern = pattern.substring(1);
            }

            int index = 0;

            do {
                switch (pattern.charAt(index)) {
                    case '(':
                        regex = regex + "\\(";
                        break;
                    case ')':
                        regex = regex + "\\)";
                        break;
                    case '*':
                        regex = regex + ".*";
                        break;
                    case '+':
                    case '^':
                    case '|':
                        break;
                    case '?':
                        regex = regex + "\\?";
                        break;
                    case '[':
                        regex = regex + "\\[";
                        break;
                    case ']':
                        regex = regex + "\\]";
                        break;
                    default:
                        regex = regex + pattern.charAt(index);
                }

                ++index;
            } while (index < pattern.length());

            // A trailing ".*" is cut because matching is already a search; "ads*" becomes "ads.*"
            // and then "ads".
            index = regex.length();
            if (regex.length() > 1 && regex.charAt(index - 1) == '*' && regex.charAt(index - 2) == '.') {
                index -= 2;
                regex = regex.substring(0, index);
            }

            return regex;
        }
    }

    private void addGlobalElemHideRule(String rule) {
        String selector = rule.substring(2);
        if (0 <= selector.indexOf('\'') || 0 <= selector.indexOf(':') && !this.matches(".*\\[.*:.*\\].*", selector)) {
            return;
        }

        this.globalElemHideRules = this.globalElemHideRules + " , ";
        this.globalElemHideRules = this.globalElemHideRules + selector;
    }

    // Indexes the rule under each 8-character substring so that URLs can be matched by lookup.
    private boolean indexRule(String regex, String options) {
        if (regex == null) {
            return false;
        } else {
            // Slides an 8-character window from the end of the regex to its start. Each window
            // with no '*' and no owner becomes a shortcut to this regex, with the options stored
            // under it. "adserver.js" yields "erver.js", "server.j", "dserver." and "adserver". A
            // regex shorter than 8 gets no window, so checkUrl never finds it. A regex shaped
            // "/.../" containing '^', '$' or '*' is not indexed.
            int position = regex.length();
            if (!this.patternMatches("^/.*[\\^\\$\\*].*/$", regex)) {
                position -= 8;
                int indexed = 0;

                for (; position >= 0; --position) {
                    String shortcut = regex.substring(position, position + 8);
                    if (!this.patternMatches("[\\*]", shortcut) && this.shortcutRules.get(shortcut) == null) {
                        this.shortcutRules.put(shortcut, regex);
                        this.ruleOptions.put(shortcut, options);
                        ++indexed;
                    } else if (this.patternMatches("^\\*", shortcut) && this.slowRules.get(regex) == null) {
                        this.slowRules.put(regex, regex);
                        this.ruleOptions.put(shortcut, options);
                    }
                }

                // Returns true only when a rule that was put in slowRules ended up with more than
                // one shortcut; it is then removed from slowRules.
                if (indexed > 1 && this.slowRules.get(regex) != null) {
                    this.slowRules.remove(regex);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Dispatches one line of the block-rule file and returns a regex only for URL block rules.
     * Empty lines, lines starting with a space, '!', NUL, "@@" or '[', and other '#' lines are
     * skipped. "##selector" is a global hide rule, and lines with "##" or '#' are domain hide
     * rules. "||" gives options "fulluri" with no anchor, a single '|' gives "fulluri" with a '^'
     * anchor, and plain lines get "uri".
     */
    private String parseRuleLine(String line) {
        if (line != null && line.length() != 0) {
            if (line.charAt(0) == ' ') {
                return null;
            } else if (line.charAt(0) == '!') {
                return null;
            } else if (line.charAt(0) <= 0) {
                return null;
            } else if (line.charAt(0) == '@' && line.charAt(1) == '@') {
                return null;
            } else if (line.charAt(0) == '[') {
                return null;
            } else {
                // Trimming comes after the checks above, so those checks see the raw line.
                line = this.trimEnd(line);
                if (line.charAt(0) == '#' && line.charAt(1) == '#') {
                    this.addGlobalElemHideRule(line);
                } else if (line.charAt(0) == '#') {
                    return null;
                } else if (line.indexOf("##") > -1) {
                    this.parseElemHideRule(line, "##");
                } else if (line.indexOf('#') > -1) {
                    this.parseElemHideRule(line, "#");
                } else {
                    String rule;
                    if (line.charAt(0) == '|' && line.charAt(1) == '|') {
                        rule = line.substring(2);
                        return this.parseBlockRule("", "fulluri", rule);
                    } else if (line.charAt(0) == '|') {
                        rule = line.substring(1);
                        return this.parseBlockRule("^", "fulluri", rule);
                    } else {
                        return this.parseBlockRule("", "uri", line);
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    private boolean checkUrl(String url, String pageUrl) {
        if (!URLUtil.isValidUrl(url)) {
            LogUtils.debug("AdBlockApi", "invalidate url:" + url);
            return false;
        } else {
            // One rule owns several windows, so regexes already tested are remembered to avoid
            // rerunning them.
            List checked = new ArrayList();
            String escaped = this.toRegex("", url);

            for (int position = escaped.length() - 8; position >= 0; --position) {
                String shortcut = escaped.substring(position, position + 8);
                String regex = (String) this.shortcutRules.get(shortcut);
                if (regex != null && !checked.contains(regex)) {
                    boolean matched = this.matchRule(regex, shortcut, url, pageUrl);
                    if (matched) {
                        LogUtils.info("AdBlockApi", "regex:" + regex);
                        return true;
                    }

                    checked.add(regex);
                }
            }

            return false;
        }
    }

    /**
     * Stores the domain of each whitelist line; duplicates are kept.
     */
    private void addWhiteDomain(String url) {
        this.whiteDomains.add(UrlUtils.getDomain(url));
    }

    /**
     * Parses "key,elementType,actionType,selector" and appends the rule under the key in file
     * order. Lines without exactly four comma fields are ignored, so a selector cannot contain a
     * comma. A non-numeric type throws NumberFormatException, which stops loadExtRules at that
     * line.
     */
    private void addScriptRule(String line) {
        if (line != null) {
            String[] fields = line.split(",");
            if (fields.length == 4) {
                ArrayList list;
                if (!this.scriptRules.containsKey(fields[0])) {
                    list = new ArrayList();
                    list.add(new ScriptRule(this, fields));
                    this.scriptRules.put(fields[0], list);
                } else {
                    list = (ArrayList) this.scriptRules.get(fields[0]);
                    list.add(new ScriptRule(this, fields));
                }
            }

        }
    }

    /**
     * Returns the first key, in the map's iteration order, that occurs inside the URL, or null.
     * When several keys match, that order rather than the file order decides which one wins.
     */
    private String findScriptRuleKey(String url) {
        if (url != null && this.scriptRules != null && this.scriptRules.isEmpty()) {
            ;
        }

        Iterator iterator = this.scriptRules.keySet().iterator();

        String key;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            key = (String) iterator.next();
        } while (!url.contains(key));

        return key;
    }

    /**
     * Overwrites private storage with the bundled copies of all three rule files; they take effect
     * only when the load methods run afterwards.
     */
    public void loadDefaultRules(Context context) {
        this.copyAssetRule(context, "js/libadblockrules.txt");
        this.copyAssetRule(context, "js/libadblockextrules.txt");
        this.copyAssetRule(context, "js/libadwhitedomainrules.txt");
    }

    /**
     * Downloads the rule file named by adrule on the calling thread and saves it with its version;
     * failures are logged. The new file is not parsed here, so the matching load method must run
     * again.
     */
    public void updateRules(Context context, Adrule adrule, Handler handler) {
        try {
            InputStream stream = this.openRuleStream(adrule.getUrl());
            this.saveRuleFile(context, this.getRuleFileName(adrule.getName()), stream, adrule);
        } catch (MalformedURLException e) {
            LogUtils.info("AdBlockApi", "" + e.getMessage());
        } catch (IOException e) {
            LogUtils.info("AdBlockApi", "" + e.getMessage());
        }
    }

    /**
     * Compares the domain from UrlUtils.getDomain for exact equality with stored entries; an empty
     * URL or domain is never whitelisted.
     */
    public boolean isDomainWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            String domain = UrlUtils.getDomain(url);
            return !TextUtils.isEmpty(domain) && this.whiteDomains.contains(domain);
        }
    }

    /**
     * The cache key is the request URL alone, so the verdict for the first page, including
     * third-party and domain=~ outcomes, is reused for later pages requesting the same URL.
     */
    public boolean checkUrlBlocked(String url, String s) {
        boolean blocked = false;
        String result = (String) this.urlCheckCache.get(url);
        if (result == null) {
            blocked = this.checkUrl(url, s);
            if (blocked) {
                this.urlCheckCache.put(url, "1");
            } else {
                this.urlCheckCache.put(url, "0");
            }
        } else {
            // 48 is the character '0'; any other cached first character means blocked.
            blocked = result.charAt(0) != 48 ? true : false;
        }
        return blocked;
    }

    /**
     * Builds the JS module for a page. It finds the key contained in the URL, appends a snippet
     * for each rule buildRuleScript can render, and closes the module. It returns null when no key
     * matches or no rule renders. The key is looked up again on every pass while the index walks
     * the list.
     */
    public synchronized String getInjectScript(String url) {
        if (url == null) {
            return null;
        } else {
            int ruleCount = 0;
            // Opens the module and declares adClassList, adIdNode and adNumber for the snippets.
            // start() runs the snippets, and setAdbTimer_internal reschedules start after 200 ms,
            // incrementing adTime each time.
            String script = " zteAdbModule =(function(){var my = {}; var adbTimeoutId = null;  var adClassList;var adIdNode;var adNumber=0;var adTime=0;var isOnLoad=false;function setAdbTimer_internal() {window.zteAdb.log(\"jsmith setAdbTimer\"); adTime=adTime+1;clearTimeout(adbTimeoutId);adbTimeoutId = setTimeout(function(){my.start(); },200);};my.setOnLoad = function() {isOnLoad = true;};my.setAdTimeZero = function() {adTime = 0;};my.setAdbTimer = function() {setAdbTimer_internal(); };my.canCelTimeout = function() {clearTimeout(adbTimeoutId);};my.start = function() {window.zteAdb.log(\"jsmith start adb\"); ";
            int appliedCount = 0;
            int index = 0;

            while (this.scriptRules != null) {
                String key = this.findScriptRuleKey(url);
                if (key == null) {
                    return null;
                }

                ArrayList list = (ArrayList) this.scriptRules.get(key);
                if (list == null) {
                    return null;
                }

                if (index >= list.size()) {
                    // Closes start(): rescheduling stops once adTime exceeds 3 or setOnLoad was
                    // called, and any adNumber is reported through the page bridge's showAdbNumber
                    // and reset to zero.
                    return appliedCount == 0 ? null : script + " if(adTime>3 || isOnLoad==true){clearTimeout(adbTimeoutId); } else {setAdbTimer_internal(); }  if(adNumber>0){window.zteAdb.showAdbNumber(adNumber);adNumber=0; }  }; return my; }());";
                }

                ScriptRule rule = (ScriptRule) list.get(index);
                String ruleScript = this.buildRuleScript(rule.elementType, rule.actionType, rule.selector);
                if (ruleScript != null) {
                    script = script + ruleScript;
                    ++ruleCount;
                    appliedCount = ruleCount;
                }

                ++index;
            }

            return null;
        }
    }

    /**
     * Clears the counted pages so each URL is counted again.
     */
    public synchronized void resetCountedDomains() {
        this.countedPages.clear();
    }

    /**
     * Parses every line of the stored block-rule file into the maps and returns true if at least
     * one line was read. A missing file or any exception is printed and returns the flag reached
     * so far. Nothing here clears earlier rules, so loading again adds to them and existing
     * shortcut owners keep their substrings.
     */
    public boolean loadBlockRules(Context context) {
        boolean flag = false;
        try {
            FileInputStream is = context.openFileInput("libadblockrules.txt");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String s;
            while ((s = br.readLine()) != null) {
                parseRuleLine(s);
                flag = true;
            }
            if (ir != null) {
                ir.close();
            }
            if (br != null)
                br.close();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Increments both the single and the all counters in the preferences.
     */
    public void recordCalculateStats() {
        int pageCount =  AdBlockPrefs.getCalculateCount(AdBlockPrefs.SINGLE_CALCULATE_PREFS);
        AdBlockPrefs.setCalculateCount(pageCount + 1, AdBlockPrefs.SINGLE_CALCULATE_PREFS);
        pageCount = AdBlockPrefs.getCalculateCount(AdBlockPrefs.ALL_CALCULATE_PREFS);
        AdBlockPrefs.setCalculateCount(pageCount + 1, AdBlockPrefs.ALL_CALCULATE_PREFS);
    }

    /**
     * Counts each distinct page URL once until resetCountedDomains; the list lookup is linear.
     */
    public void countPage(String url) {
        if (!this.countedPages.contains(url)) {
            recordCalculateStats();
            this.countedPages.add(url);
        }
    }

    /**
     * Reads each line of the stored whitelist file as a URL and keeps its domain; returns true if
     * any line was read.
     */
    public boolean loadWhitelistRules(Context context) {
        boolean flag = false;
        try {
            FileInputStream is = context.openFileInput("libadwhitedomainrules.txt");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String s;
            while ((s = br.readLine()) != null) {
                this.addWhiteDomain(s);
                flag = true;
            }
            if (ir != null)
                ir.close();
            if (br != null)
                br.close();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Reads each line of the stored extended-rule file as a script rule; returns true if any line
     * was read before the end or an exception.
     */
    public boolean loadExtRules(Context context) {
        boolean flag = false;
        try {
            FileInputStream is = context.openFileInput("libadblockextrules.txt");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String s;
            while ((s = br.readLine()) != null) {
                this.addScriptRule(s);
                flag = true;
            }
            if (ir != null)
                ir.close();
            if (br != null)
                br.close();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
