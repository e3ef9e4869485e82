/* night reading style for web pages; lines are joined without newlines, so every statement ends with a semicolon */
function applyNightMode() {
  var style = document.getElementById('daohang_night_style');
  if (style) {
    return;
  }
  style = document.createElement('style');
  style.id = 'daohang_night_style';
  style.type = 'text/css';
  style.innerHTML = 'html,body,div,section,article,header,footer,nav,ul,li,p,span,td,th,table,form,h1,h2,h3,h4,h5,h6{background-color:#22252a !important;color:#9aa0a6 !important;border-color:#3a3d42 !important;}'
    + 'a,a *{color:#6f9fd8 !important;}'
    + 'input,textarea,select,button{background-color:#2b2e33 !important;color:#b8bcc2 !important;}'
    + 'img,video{opacity:0.6 !important;}';
  (document.head || document.documentElement).appendChild(style);
};
function removeNightMode() {
  var style = document.getElementById('daohang_night_style');
  if (style && style.parentNode) {
    style.parentNode.removeChild(style);
  }
};
