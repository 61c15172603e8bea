// Stand-in for the NEUI engine's framework script (neui-framework.js, a renderer runtime that is not in the tree): only what the engine and a page's script call on it.
// The engine (NESDKEngine) runs it first in a page's runtime, then asks NEUI.NEUI.singleToken() for the home template, the
// require function and its events; the page's index.js calls ejs.createPage({data, methods, hooks}). A page's state goes
// to the engine through its native entry bindTriggerNativeValue(state, diff, ctxid): no diff the first time (the engine's
// ready signal), then the diff of compareJson after each change. A method name stands in the state under its own name,
// as the engine looks a handler up there before it calls it on $vm._.ctx.$scope. Rhino (the J2V8 stand-in) has no rest
// parameters or object spread, so none are used here.
var NEUI = (function () {
    var events = {};
    var waiting = {};
    var lastCall = 0;

    var neui = {
        // the engine runs it inside function (__filename) { const require = ...; <template> }: nothing more to set up
        getHomeTemplate: function () {
            return '';
        },
        // a path relative to the file that requires it is resolved against that file's address (requireFile fetches http)
        getRequireFunction: function () {
            return "function (path) { return requireFile(/^https?:/.test(path) ? path : __filename.replace(/[^\\/]*$/, '') + path.replace(/^\\.\\//, '')); }";
        },
        setEvent: function (name, handler) {
            events[name] = handler;
        },
        callEvent: function (name, data, done) {
            var handler = events[name];
            return handler ? handler(data, done) : undefined;
        },
        // the keys whose value differs, each with its new value
        compareJson: function (before, now) {
            var modified = {};
            Object.keys(now).forEach(function (key) {
                if (JSON.stringify(before[key]) !== JSON.stringify(now[key])) modified[key] = {newValue: now[key]};
            });
            return {modified: modified};
        },
        // a native module's method through the engine's bridge; the answer ({code, msg, result}) comes back to done
        call: function (module, method, params, done) {
            var id = String(++lastCall);
            waiting[id] = done;
            neui.callEvent('onJsCallNativeBridge', 'EpointJSBridge://' + module + ':' + id + '/' + method + '?' + encodeURIComponent(JSON.stringify(params || {})));
        }
    };
    // the engine hands a module's answer back as callEvent("onJsApiResponse", {responseId, responseData})
    neui.setEvent('onJsApiResponse', function (response) {
        var done = waiting[response.responseId];
        delete waiting[response.responseId];
        if (done) done(response.responseData);
    });
    return {NEUI: {singleToken: function () { return neui; }}};
})();

var ejs = {
    call: function (module, method, params, done) {
        NEUI.NEUI.singleToken().call(module, method, params, done);
    },
    createPage: function (options) {
        var data = typeof options.data === 'function' ? options.data() : (options.data || {});
        var methods = options.methods || {};
        var scope = {};
        var shown = null;

        function render() {
            // as a render's text: numbers are handed on as their text (the engine's text views take strings)
            var now = JSON.parse(JSON.stringify(data), function (key, value) { return typeof value === 'number' ? String(value) : value; });
            Object.keys(methods).forEach(function (name) { now[name] = name; });
            bindTriggerNativeValue(now, shown === null ? null : NEUI.NEUI.singleToken().compareJson(shown, now), '');
            shown = now;
        }

        Object.keys(data).forEach(function (key) {
            Object.defineProperty(scope, key, {
                enumerable: true,
                get: function () { return data[key]; },
                set: function (value) { data[key] = value; render(); }
            });
        });
        Object.keys(methods).forEach(function (name) {
            scope[name] = function () { return methods[name].apply(scope, arguments); };
        });
        render();
        return {
            $vm: {
                _: {ctx: {$scope: scope}},
                $callHook: function (name, param) {
                    if (typeof options[name] === 'function') options[name].call(scope, param);
                }
            }
        };
    }
};
